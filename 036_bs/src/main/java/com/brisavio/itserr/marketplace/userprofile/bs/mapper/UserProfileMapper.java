/*
 * Declares three overloads that turn a profile, an interests record or an endorsement into a
 * MessagingEventDto, each fixing the additional-data type. It also has a default helper that
 * builds a display name from a profile.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.mapper;

import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileEndorsement;
import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileInterests;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.UserProfileEndorsementMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.UserProfileInterestsMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.UserProfileMessagingAdditionalDataDto;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;

/**
 * Maps profiles, interests and endorsements to the messages of their events.
 */
public interface UserProfileMapper {

    MessagingEventDto<UserProfileMessagingAdditionalDataDto> toMessagingEventDto(OutputUserProfileDto userProfileDto);

    MessagingEventDto<UserProfileInterestsMessagingAdditionalDataDto> toMessagingEventDto(UserProfileInterests userProfileInterests);

    MessagingEventDto<UserProfileEndorsementMessagingAdditionalDataDto> toMessagingEventDto(UserProfileEndorsement userProfileEndorsement);

    /**
     * The event of a profile is named after the person: "first last".
     */
    default String mapEventName(OutputUserProfileDto userProfileDto) {
        // String.formatted writes a null part as the text "null". First "X" and last "Y" give "X
        // Y"; first "X" with a null last name gives "X null".
        return "%s %s".formatted(userProfileDto.getFirstName(), userProfileDto.getLastName());
    }
}
