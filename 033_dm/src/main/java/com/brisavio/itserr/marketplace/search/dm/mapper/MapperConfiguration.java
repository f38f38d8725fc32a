/*
 * Shared MapStruct settings that make each referencing mapper a Spring bean.
 */
package com.brisavio.itserr.marketplace.search.dm.mapper;

import org.mapstruct.MapperConfig;

@MapperConfig(componentModel = "spring")
public interface MapperConfiguration {
}
