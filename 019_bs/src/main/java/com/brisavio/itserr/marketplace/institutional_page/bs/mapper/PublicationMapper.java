/*
 * Declares MapStruct conversions from catalog items to publication DTOs, one full and one summary.
 * It also has a status-to-string helper that MapStruct applies wherever an ItemStatus must become
 * a String, and it hands nested user profile properties to UserProfileMapper.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.mapper;

import com.brisavio.itserr.marketplace.catalog.bs.dto.ItemStatus;
import com.brisavio.itserr.marketplace.catalog.bs.dto.OutputItemDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputPublicationDto;

import org.mapstruct.BeanMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(config = MapperConfiguration.class, uses = {UserProfileMapper.class})
public interface PublicationMapper {
    @Mapping(target = "type", source = "type.name")
    @Mapping(target = "publicationDate", source = "publication.date")
    OutputPublicationDto toOutputPublicationDto(OutputItemDto outputItem);

    // Only the four listed properties are filled; because ignoreByDefault is on, every other
    // target property stays unset.
    @BeanMapping(ignoreByDefault = true)
    @Mapping(target = "id", source = "id")
    @Mapping(target = "title", source = "title")
    @Mapping(target = "maintainer", source = "maintainer")
    @Mapping(target = "publicationDate", source = "publication.date")
    OutputPublicationDto toOutputPublicationSummaryDto(OutputItemDto outputItem);

    default String itemStatusToString(ItemStatus itemStatus) {
        return itemStatus == null ? null : itemStatus.getValue();
    }
}
