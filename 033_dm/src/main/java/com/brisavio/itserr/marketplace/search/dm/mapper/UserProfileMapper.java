/*
 * Converts user profiles between input DTOs, full entities, minimal entities and minimal DTOs, and
 * builds the search output shapes. Autocomplete and global search results take their title from
 * mapEntityToTitle, a display name assembled from first and last name. Global search also uses
 * shortBio as its description. The institutional page and news mappers use this mapper for nested
 * user profiles.
 */
package com.brisavio.itserr.marketplace.search.dm.mapper;

import com.brisavio.itserr.marketplace.search.dm.dto.InputUserProfileDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputUserProfileLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.UserProfileMinimalDto;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfile;
import com.brisavio.itserr.marketplace.search.dm.entity.UserProfileMinimal;

import io.micrometer.common.util.StringUtils;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(config = MapperConfiguration.class)
public interface UserProfileMapper {

    /**
     * Qualifier that ties both title mappings to mapEntityToTitle; because the source is the whole
     * entity, the method sees both name parts.
     */
    String MAP_ENTITY_TO_TITLE = "mapEntityToTitle";

    @Mapping(target = "score", ignore = true)
    UserProfile toEntity(InputUserProfileDto dto);

    OutputUserProfileDto toDto(UserProfile userProfile);

    /**
     * Score is never copied from input, so a new entity keeps its default score.
     */
    @Mapping(target = "title", source = "entity", qualifiedByName = MAP_ENTITY_TO_TITLE)
    OutputGlobalSearchAutoCompleteDataDto toAutoCompleteDataDto(UserProfile entity);

    OutputUserProfileLocalSearchDto toLocalSearchDto(UserProfile entity);

    @Mappings({
            @Mapping(target = "title", source = "entity", qualifiedByName = MAP_ENTITY_TO_TITLE),
            @Mapping(target = "description", source = "shortBio")
    })
    OutputGlobalSearchDataDto toGlobalSearchDataDto(UserProfile entity);

    /**
     * Shrinks a full profile to its minimal form by copying the properties whose names match.
     */
    UserProfileMinimal fullEntityToMinimalEntity(UserProfile entity);

    UserProfileMinimal toMinimalEntity(UserProfileMinimalDto dto);

    UserProfileMinimalDto toMinimalDto(UserProfileMinimal userProfileMinimal);

    @Named(MAP_ENTITY_TO_TITLE)
    default String mapEntityToTitle(UserProfile entity) {
        // Blank means null, empty or whitespace only. First "Jane" and last "Doe" give "Jane Doe";
        // first "Jane" and last "  " give "Jane". If both parts are blank, the result is the empty
        // string, never null.
        if (StringUtils.isNotBlank(entity.getFirstName()) && StringUtils.isNotBlank(entity.getLastName())) {
            return entity.getFirstName() + " " + entity.getLastName();
        } else if (StringUtils.isNotBlank(entity.getFirstName())) {
            return entity.getFirstName();
        } else if (StringUtils.isNotBlank(entity.getLastName())) {
            return entity.getLastName();
        } else return "";
    }
}
