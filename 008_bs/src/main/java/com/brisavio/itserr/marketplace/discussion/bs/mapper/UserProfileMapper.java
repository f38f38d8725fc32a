/*
 * MapStruct generates a Spring bean that copies each same-named field of a profile into
 * UserInfoDTO and returns null for a null profile.
 */
package com.brisavio.itserr.marketplace.discussion.bs.mapper;

import com.brisavio.itserr.marketplace.discussion.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.discussion.bs.dto.UserInfoDTO;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface UserProfileMapper {

    UserInfoDTO toUserInfoDTO(OutputUserProfileDto userProfile);
}
