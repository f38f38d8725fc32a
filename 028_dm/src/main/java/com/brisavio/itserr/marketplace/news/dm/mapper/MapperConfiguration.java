/*
 * Shared mapper settings that make each mapper using this config a Spring-managed bean.
 */
package com.brisavio.itserr.marketplace.news.dm.mapper;

import org.mapstruct.MapperConfig;
import org.mapstruct.MappingConstants.ComponentModel;

@MapperConfig(componentModel = ComponentModel.SPRING)
public interface MapperConfiguration {

}
