/*
 * MapStruct contract between publication DTOs and the entity. On input it flattens a nested
 * location into four entity fields, and on output it rebuilds that location.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputPublicationDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputPublicationDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.PublicationEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * PublicationMapper
 */
@Mapper(config = MapperConfiguration.class)
public interface PublicationMapper {

    @Mappings({
        // id, referenceDetails, both timestamps and version are ignored, so input data can never
        // set them.
        @Mapping(target = "id", ignore = true),
        @Mapping(target = "city", source = "location.city"),
        @Mapping(target = "region", source = "location.region"),
        @Mapping(target = "country", source = "location.country"),
        @Mapping(target = "zipCode", source = "location.zipCode"),
        @Mapping(target = "referenceDetails", ignore = true),
        @Mapping(target = "creationTime", ignore = true),
        @Mapping(target = "updateTime", ignore = true),
        @Mapping(target = "version", ignore = true)
    })
    PublicationEntity toEntity(InputPublicationDto dto);

    @Mappings({
        // The output reverses the flattening: the four fields are gathered into the DTO's nested
        // location, and the other properties map by matching names.
        @Mapping(target = "location.city", source = "city"),
        @Mapping(target = "location.region", source = "region"),
        @Mapping(target = "location.country", source = "country"),
        @Mapping(target = "location.zipCode", source = "zipCode")
    })
    OutputPublicationDto toDto(PublicationEntity entity);
}
