/*
 * Converts discussion entities to and from DTOs: one input shape and separate output shapes for
 * detail, autocomplete, local search and global search. MapStruct generates the implementation as
 * a Spring bean, and unlisted properties map by matching name.
 */
package com.brisavio.itserr.marketplace.search.dm.mapper;

import com.brisavio.itserr.marketplace.search.dm.dto.InputDiscussionDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputDiscussionLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.entity.Discussion;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(config = MapperConfiguration.class)
public interface DiscussionMapper {

    /**
     * Score is never copied from input, so a new entity keeps its default score.
     */
    @Mapping(target = "score", ignore = true)
    Discussion toEntity(InputDiscussionDto dto);

    OutputDiscussionDto toDto(Discussion discussion);

    OutputGlobalSearchAutoCompleteDataDto toAutoCompleteDataDto(Discussion entity);

    OutputDiscussionLocalSearchDto toLocalSearchDto(Discussion entity);

    /**
     * Global search reuses the generic description and imageUrl fields, filled from the
     * discussion's content and url.
     */
    @Mappings({@Mapping(target = "description", source = "content"),
            @Mapping(target = "imageUrl", source = "url")
    })
    OutputGlobalSearchDataDto toGlobalSearchDataDto(Discussion discussion);

}
