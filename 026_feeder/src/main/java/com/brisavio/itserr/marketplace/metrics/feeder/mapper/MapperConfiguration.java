package com.brisavio.itserr.marketplace.metrics.feeder.mapper;

import org.mapstruct.MapperConfig;

/**
 * Configuration for MapStruct-based mappers.
 *
 */
@MapperConfig(componentModel = "spring")
public interface MapperConfiguration {
}
