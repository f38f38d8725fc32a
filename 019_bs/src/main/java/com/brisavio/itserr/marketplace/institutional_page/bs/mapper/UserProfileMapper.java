/*
 * MapStruct mapping of the user-profile-dm and catalog profile DTOs into this service's profile
 * DTO. The two toOutputUserProfileDto overloads are chosen by the argument's type.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.mapper;

import com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto.UserProfileCatalogBsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UserProfileDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputUserProfileDto;

import org.mapstruct.BeanMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(config = MapperConfiguration.class)
public interface UserProfileMapper {

    OutputUserProfileDto toOutputUserProfileDto(UserProfileDmDto userProfile);

    /**
     * With ignoreByDefault, only the seven fields listed below are copied. cv, expertises,
     * projects and the rest stay null or false, and this is what the SUMMARY projection returns.
     */
    @BeanMapping(ignoreByDefault = true)
    @Mapping(target = "id", source = "id")
    @Mapping(target = "firstName", source = "firstName")
    @Mapping(target = "lastName", source = "lastName")
    @Mapping(target = "email", source = "email")
    @Mapping(target = "preferredUsername", source = "preferredUsername")
    @Mapping(target = "imageUrl", source = "imageUrl")
    @Mapping(target = "shortBio", source = "shortBio")
    OutputUserProfileDto toOutputUserProfileSummaryDto(UserProfileDmDto userProfile);

    OutputUserProfileDto toOutputUserProfileDto(UserProfileCatalogBsDto userProfile);
}
