package com.brisavio.itserr.marketplace.usercommunication.dm.mapper;

import org.mapstruct.MapperConfig;

/**
 * Configuration interface for MapStruct mappers, providing a common configuration for all mappers.
 *
 * <p>This interface is used to define shared configuration properties for MapStruct mappers.
 * It is annotated with {@code @MapperConfig} and sets the Spring component model
 * as the default component model, allowing mappers to be discovered and injected
 * as Spring beans.
 */
@MapperConfig(componentModel = "spring")
public interface MapperConfiguration {

}
