/*
 * Declares the conversion from a patched profile result to a user settings DTO; the spring
 * component model makes its implementation an injectable bean.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.mapper;

import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserSettingDto;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface UserProfileSettingMapper {

  OutputUserSettingDto patchedUserToSetting(OutputPatchUserProfileDto model);
}
