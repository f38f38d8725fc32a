/*
 * Converts news entities to and from DTOs: one input shape and separate output shapes for detail,
 * autocomplete, local search and global search. MapStruct generates the implementation as a Spring
 * bean, and nested user profiles go through the user profile mapper.
 */
package com.brisavio.itserr.marketplace.search.dm.mapper;

import com.brisavio.itserr.marketplace.search.dm.dto.InputNewsDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputNewsLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.entity.News;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(config = MapperConfiguration.class, uses = {UserProfileMapper.class})
public interface NewsMapper {

    // Score is never copied from input, so a new entity keeps its default score.
    @Mapping(target = "score", ignore = true)
    News toEntity(InputNewsDto dto);

    OutputNewsDto toDto(News news);

    OutputGlobalSearchAutoCompleteDataDto toAutoCompleteDataDto(News entity);

    OutputNewsLocalSearchDto toLocalSearchDto(News entity);

    // Global search takes its description from content and its image URL from the nested image's
    // url.
    @Mappings({
            @Mapping(target = "description", source = "content"),
            @Mapping(target = "imageUrl", source = "image.url")
    })
    OutputGlobalSearchDataDto toGlobalSearchDataDto(News entity);

}
