/*
 * Declares the five Event conversions that EventMapperImpl carries out: one from the input DTO to
 * the entity and four from the entity to output shapes. MapStruct copies properties with matching
 * names, and the annotations mark only the exceptions.
 */
package com.brisavio.itserr.marketplace.search.dm.mapper;

import com.brisavio.itserr.marketplace.search.dm.dto.InputEventDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputEventLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.entity.Event;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * UserProfileMapper converts nested user profile fields.
 */
@Mapper(config = MapperConfiguration.class, uses = {UserProfileMapper.class})
public interface EventMapper {

    // With ignore set, the entity's score is never filled from the input DTO, and MapStruct does
    // not report it as an unmapped target.
    @Mapping(target = "score", ignore = true)
    Event toEntity(InputEventDto dto);

    OutputEventDto toDto(Event event);

    OutputGlobalSearchAutoCompleteDataDto toAutoCompleteDataDto(Event entity);

    OutputEventLocalSearchDto toLocalSearchDto(Event entity);

    // Content becomes the description, and imageUrl comes from the nested image.url.
    @Mappings({
            @Mapping(target = "description", source = "content"),
            @Mapping(target = "imageUrl", source = "image.url")
    })
    OutputGlobalSearchDataDto toGlobalSearchDataDto(Event entity);

}
