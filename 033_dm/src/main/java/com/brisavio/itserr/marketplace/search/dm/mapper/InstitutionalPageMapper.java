/*
 * Maps institutional pages between DTOs and entities and works out which users may see a page. On
 * the way in, toEntity fills allowedUserIds through the named toAllowedUserIds method rather than
 * by property name. The output mappings rename name to title and abstractContent to description
 * for search results. Nested user profiles are converted by the user profile mapper it uses.
 */
package com.brisavio.itserr.marketplace.search.dm.mapper;

import com.brisavio.itserr.marketplace.search.dm.constant.SecurityConstants;
import com.brisavio.itserr.marketplace.search.dm.dto.InputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchDataDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputInstitutionalPageLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.entity.InstitutionalPage;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(config = MapperConfiguration.class, uses = UserProfileMapper.class)
public interface InstitutionalPageMapper {

    /**
     * Qualifier that links the allowedUserIds mapping to the default method below; both refer to
     * this constant, so they stay matched.
     */
    String NAMED_TO_ALLOWED_USER_IDS = "toAllowedUserIds";

    @Mappings({
            // Score stays unset on new entities, and allowedUserIds receives the whole DTO,
            // because the rule needs the published flag and both user lists.
            @Mapping(target = "score", ignore = true),
            @Mapping(target = "allowedUserIds", source = "dto", qualifiedByName = NAMED_TO_ALLOWED_USER_IDS)
    })
    InstitutionalPage toEntity(InputInstitutionalPageDto dto);

    OutputInstitutionalPageDto toDto(InstitutionalPage institutionalPage);

    @Mapping(target = "title", source = "name")
    OutputGlobalSearchAutoCompleteDataDto toAutoCompleteDataDto(InstitutionalPage entity);

    OutputInstitutionalPageLocalSearchDto toLocalSearchDto(InstitutionalPage entity);

    @Mappings({
            @Mapping(target = "title", source = "name"),
            @Mapping(target = "description", source = "abstractContent")
    })
    OutputGlobalSearchDataDto toGlobalSearchDataDto(InstitutionalPage page);

    @Named(NAMED_TO_ALLOWED_USER_IDS)
    default Set<String> toAllowedUserIds(InputInstitutionalPageDto dto) {
        // A null published flag counts as unpublished. A published page gets only the single
        // SecurityConstants.ALL_USERS entry instead of individual IDs.
        if (Boolean.TRUE.equals(dto.getPublished())) {
            return Set.of(SecurityConstants.ALL_USERS);
        }
        // The set keeps insertion order and drops duplicates, so a user who is both a member and a
        // WP lead appears once, with members listed before leads. Null lists count as empty, so an
        // unpublished page with neither list gives an empty set.
        var allowedUserIds = new LinkedHashSet<String>();
        Optional.ofNullable(dto.getMembers()).orElse(List.of())
                .forEach(user -> allowedUserIds.add(user.getId()));
        Optional.ofNullable(dto.getWpLeads()).orElse(List.of())
                .forEach(user -> allowedUserIds.add(user.getId()));
        return allowedUserIds;
    }
}
