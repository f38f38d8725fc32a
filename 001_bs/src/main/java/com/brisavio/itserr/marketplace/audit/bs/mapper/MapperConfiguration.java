/*
 * Shared MapStruct settings: mappers that use them are created as Spring beans for injection.
 */
package com.brisavio.itserr.marketplace.audit.bs.mapper;

import org.mapstruct.MapperConfig;
import org.mapstruct.MappingConstants;

@MapperConfig(
    componentModel = MappingConstants.ComponentModel.SPRING
)
public interface MapperConfiguration {
}
