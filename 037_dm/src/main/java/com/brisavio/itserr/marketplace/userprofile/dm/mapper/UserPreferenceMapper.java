/*
 * Two-way conversion for a profile's preference settings: an input DTO becomes a
 * UserPreferenceEntity, and an entity becomes the output DTO.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.mapper;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputUserPreferenceDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputUserPreferenceDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.UserPreferenceEntity;

/**
 * UserPreferenceMapper
 */
public interface UserPreferenceMapper {

    UserPreferenceEntity toEntity(InputUserPreferenceDto userPreferenceDto);

    OutputUserPreferenceDto toDto(UserPreferenceEntity userPreferenceEntity);
}
