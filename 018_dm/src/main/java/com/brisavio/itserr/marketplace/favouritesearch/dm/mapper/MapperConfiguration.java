/*
 * Shared MapStruct config that makes every mapper using it an injectable Spring bean.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.mapper;

import org.mapstruct.MapperConfig;

@MapperConfig(componentModel = "spring")
public interface MapperConfiguration {
}
