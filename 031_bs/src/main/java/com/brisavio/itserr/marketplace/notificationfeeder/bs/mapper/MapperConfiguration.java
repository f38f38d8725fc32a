/*
 * Shared MapStruct settings: mappers that use this config are generated as Spring beans.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs.mapper;

import org.mapstruct.MapperConfig;
import org.mapstruct.MappingConstants;

@MapperConfig(componentModel = MappingConstants.ComponentModel.SPRING)
public interface MapperConfiguration {
}
