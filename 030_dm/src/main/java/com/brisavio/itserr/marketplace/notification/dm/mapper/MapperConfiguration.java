/*
 * Shared MapStruct settings: implementations of mappers using this config become Spring beans.
 */
package com.brisavio.itserr.marketplace.notification.dm.mapper;

import org.mapstruct.MapperConfig;
import org.mapstruct.MappingConstants;

@MapperConfig(
        componentModel = MappingConstants.ComponentModel.SPRING
)
public interface MapperConfiguration {
}
