/*
 * Shared MapStruct settings: mappers that reference it are generated as Spring beans.
 */
package com.brisavio.itserr.marketplace.news.bs.mapper;

import org.mapstruct.MapperConfig;

@MapperConfig(componentModel = "spring")
public interface MapperConfiguration {
}
