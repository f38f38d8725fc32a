package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import org.mapstruct.MapperConfig;

/**
 * MapperConfiguration
 */
@MapperConfig(componentModel = "spring")
public interface MapperConfiguration {}
