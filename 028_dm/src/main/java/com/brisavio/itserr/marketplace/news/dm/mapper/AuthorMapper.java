/*
 * Declares two-way mapping between author DTOs and the author entity, flattening the nested
 * location object into four entity fields on input and rebuilding it on output.
 */
package com.brisavio.itserr.marketplace.news.dm.mapper;

import com.brisavio.itserr.marketplace.news.dm.dto.InputAuthorDto;
import com.brisavio.itserr.marketplace.news.dm.dto.OutputAuthorDto;
import com.brisavio.itserr.marketplace.news.dm.entity.AuthorEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(config = MapperConfiguration.class)
public interface AuthorMapper {

    /**
     * Identity, timestamps, version and the news link are ignored, so values in the input DTO
     * never reach them.
     */
    @Mapping(target = "id", ignore = true)
    @Mapping(target = "creationTime", ignore = true)
    @Mapping(target = "updateTime", ignore = true)
    @Mapping(target = "version", ignore = true)
    @Mapping(target = "news", ignore = true)
    @Mapping(target = "locationCity", source = "location.city")
    @Mapping(target = "locationRegion", source = "location.region")
    @Mapping(target = "locationCountry", source = "location.country")
    @Mapping(target = "locationZipCode", source = "location.zipCode")
    AuthorEntity toEntity(InputAuthorDto dto);

    /**
     * The reverse path nests the four location fields back under location; fields not listed map
     * by matching name.
     */
    @Mapping(target = "location.city", source = "locationCity")
    @Mapping(target = "location.region", source = "locationRegion")
    @Mapping(target = "location.country", source = "locationCountry")
    @Mapping(target = "location.zipCode", source = "locationZipCode")
    OutputAuthorDto toDto(AuthorEntity entity);
}
