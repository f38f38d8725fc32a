/*
 * Shared MapStruct settings: each mapper that references it is generated as a Spring component.
 */
package com.brisavio.itserr.marketplace.metrics.dm.mapper;

import org.mapstruct.MapperConfig;

@MapperConfig(
		componentModel = "spring"
)
public interface MapperConfiguration {

}
