/*
 * Shared MapStruct settings; componentModel spring makes each mapper an injectable bean.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.mapper;

import org.mapstruct.MapperConfig;

@MapperConfig(componentModel = "spring")
public interface MapperConfiguration {}
