package com.brisavio.itserr.marketplace.label.dm.mapper;

import org.mapstruct.MapperConfig;

/**
 * Configuration for MapStruct mappers.
 */
@MapperConfig(
        componentModel = "spring"
)
public interface MapperConfiguration {

}
