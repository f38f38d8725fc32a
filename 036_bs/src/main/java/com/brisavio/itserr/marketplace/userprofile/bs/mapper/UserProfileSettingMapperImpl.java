/*
 * Builds a user settings DTO from a patched profile result, returning null for a null input.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.mapper;

import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserSettingDto;

import org.springframework.stereotype.Component;

@Component
public class UserProfileSettingMapperImpl implements UserProfileSettingMapper {

  @Override
  public OutputUserSettingDto patchedUserToSetting(OutputPatchUserProfileDto model) {
    if ( model == null ) {
      return null;
    }

    OutputUserSettingDto.OutputUserSettingDtoBuilder outputUserSettingDto = OutputUserSettingDto.builder();

    // Language is the only field copied, so any other settings field stays unset on the builder.
    outputUserSettingDto.language( model.getLanguage() );

    return outputUserSettingDto.build();
  }
}
