/*
 * Shared MapStruct settings, under which mappers are generated as Spring beans.
 */
package com.brisavio.itserr.marketplace.metrics.bs.mapper;

import org.mapstruct.MapperConfig;

@MapperConfig(componentModel = "spring")
public interface MapperConfiguration {

}
