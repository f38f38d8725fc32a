/*
 * Shared MapStruct settings; mappers that use them are generated as Spring beans.
 */
package com.brisavio.itserr.marketplace.audit.dm.mapper;

import org.mapstruct.MapperConfig;

@MapperConfig(
        componentModel = "spring"
)
public interface MapperConfiguration {
}
