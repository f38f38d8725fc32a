/*
 * Shared MapStruct settings that make generated mappers Spring beans, available for injection.
 */
package com.brisavio.itserr.marketplace.metadata.integration.mapper;

import org.mapstruct.MapperConfig;
import org.mapstruct.MappingConstants;

@MapperConfig(componentModel = MappingConstants.ComponentModel.SPRING)
public interface MapperConfiguration {
}
