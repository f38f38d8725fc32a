/*
 * Shared MapStruct settings; each mapper naming this config becomes a Spring bean.
 */
package com.brisavio.itserr.marketplace.metadata.bs.mapper;

import org.mapstruct.MapperConfig;

@MapperConfig(
        componentModel = "spring"
)
public interface MapperConfiguration {

}
