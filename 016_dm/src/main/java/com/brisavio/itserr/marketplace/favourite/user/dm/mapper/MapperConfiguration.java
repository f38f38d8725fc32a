package com.brisavio.itserr.marketplace.favourite.user.dm.mapper;

import org.mapstruct.MapperConfig;
import org.mapstruct.MappingConstants;

/**
 * MapStruct centralized configuration
 */
@MapperConfig(componentModel = MappingConstants.ComponentModel.SPRING)
public interface MapperConfiguration {
}
