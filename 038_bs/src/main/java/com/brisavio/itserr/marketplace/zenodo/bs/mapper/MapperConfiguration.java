/*
 * Shared MapStruct settings: mappers using this config are generated as Spring beans.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.mapper;

import org.mapstruct.MapperConfig;

@MapperConfig(
        componentModel = "spring"
)
public interface MapperConfiguration {
}
