/*
 * Declares the MapStruct mapping from a client user profile to OutputUserProfileDto, using the
 * shared MapperConfiguration; UserProfileMapperImpl implements it.
 */
package com.brisavio.itserr.marketplace.metadata.bs.mapper;

import com.brisavio.itserr.marketplace.metadata.bs.client.userprofile.dto.OutputUserProfileDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputUserProfileDto;

import org.mapstruct.Mapper;

@Mapper(config = MapperConfiguration.class)
public interface UserProfileMapper {

    OutputUserProfileDto userProfileDtoToCreatorDto(OutputUserProfileDmDto src);
}
