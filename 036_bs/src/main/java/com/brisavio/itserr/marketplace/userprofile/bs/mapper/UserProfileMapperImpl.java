/*
 * Turns a user profile, an interest or an endorsement into a MessagingEventDto ready for
 * publishing, with each overload picking the event's additional-data type. Every overload returns
 * null for a null input and copies the source id as a string only when it is present, so a missing
 * id leaves the event id unset. Name and title come straight from the source, except for profiles,
 * where the name is derived from the whole DTO.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.mapper;

import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileEndorsement;
import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileInterests;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.UserProfileEndorsementMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.UserProfileInterestsMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.UserProfileMessagingAdditionalDataDto;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import org.springframework.stereotype.Component;

@Component
public class UserProfileMapperImpl implements UserProfileMapper {

  @Override
  public MessagingEventDto<UserProfileMessagingAdditionalDataDto> toMessagingEventDto(
          OutputUserProfileDto userProfileDto) {
    if (userProfileDto == null) {
      return null;
    }

    MessagingEventDto<UserProfileMessagingAdditionalDataDto> messagingEventDto = new MessagingEventDto<>();

    // The event name is worked out by mapEventName from UserProfileMapper from the whole DTO, not
    // copied from a field, and the preferred username becomes the title.
    messagingEventDto.setName(mapEventName(userProfileDto));
    messagingEventDto.setTitle(userProfileDto.getPreferredUsername());
    // Guards the toString call, because a profile that has no id yet would otherwise throw
    // NullPointerException.
    if (userProfileDto.getId() != null) {
      messagingEventDto.setId(userProfileDto.getId().toString());
    }
    return messagingEventDto;
  }

  @Override
  public MessagingEventDto<UserProfileInterestsMessagingAdditionalDataDto> toMessagingEventDto(UserProfileInterests userProfileInterests) {
    if ( userProfileInterests == null ) {
      return null;
    }

    MessagingEventDto<UserProfileInterestsMessagingAdditionalDataDto> messagingEventDto = new MessagingEventDto<>();

    if ( userProfileInterests.getId() != null ) {
      messagingEventDto.setId( userProfileInterests.getId().toString() );
    }
    messagingEventDto.setName( userProfileInterests.getName() );
    messagingEventDto.setTitle( userProfileInterests.getTitle() );
    // Only interests carry a category; the other two overloads leave it unset.
    messagingEventDto.setCategory( userProfileInterests.getCategory() );

    return messagingEventDto;
  }

  @Override
  public MessagingEventDto<UserProfileEndorsementMessagingAdditionalDataDto> toMessagingEventDto(UserProfileEndorsement userProfileEndorsement) {
    if ( userProfileEndorsement == null ) {
      return null;
    }

    MessagingEventDto<UserProfileEndorsementMessagingAdditionalDataDto> messagingEventDto = new MessagingEventDto<>();

    if ( userProfileEndorsement.getId() != null ) {
      messagingEventDto.setId( userProfileEndorsement.getId().toString() );
    }
    // Unlike interests, endorsements map no category, only id, name and title.
    messagingEventDto.setName( userProfileEndorsement.getName() );
    messagingEventDto.setTitle( userProfileEndorsement.getTitle() );

    return messagingEventDto;
  }

}
