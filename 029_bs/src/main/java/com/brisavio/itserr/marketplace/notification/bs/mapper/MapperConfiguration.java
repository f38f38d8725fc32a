/*
 * Shared MapStruct settings that make mappers using them Spring beans, ready for injection.
 */
package com.brisavio.itserr.marketplace.notification.bs.mapper;

import org.mapstruct.MapperConfig;

@MapperConfig(componentModel = "spring")
public interface MapperConfiguration {
}
