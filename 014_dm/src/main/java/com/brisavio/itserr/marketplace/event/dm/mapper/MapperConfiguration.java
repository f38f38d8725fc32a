/*
 * Shared MapStruct configuration that makes each mapper referencing it a Spring-injectable bean.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import org.mapstruct.MapperConfig;

@MapperConfig(
        componentModel = "spring"
)
public interface MapperConfiguration {
}
