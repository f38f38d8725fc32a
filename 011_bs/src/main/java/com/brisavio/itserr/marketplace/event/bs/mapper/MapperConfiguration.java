/*
 * Shared MapStruct settings that make each mapper using them a Spring bean.
 */
package com.brisavio.itserr.marketplace.event.bs.mapper;

import org.mapstruct.MapperConfig;

@MapperConfig(
        componentModel = "spring"
)
public interface MapperConfiguration {
}
