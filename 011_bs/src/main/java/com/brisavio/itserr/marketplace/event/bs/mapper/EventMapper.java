/*
 * Declares the MapStruct conversions from data-module event, participant and user-profile DTOs
 * into this module's DTOs, and from a module event into a messaging event. The shared
 * configuration makes the mapper a Spring bean, so callers inject it instead of constructing it.
 */
package com.brisavio.itserr.marketplace.event.bs.mapper;

import com.brisavio.itserr.marketplace.event.bs.client.dto.userprofile.OutputUserProfileDmDto;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.event.bs.messaging.dto.EventMessagingAdditionalDataDto;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(config = MapperConfiguration.class)
public interface EventMapper {

    /**
     * eventPlanner and maintainer stay null in the result, because the source carries only their
     * ids.
     */
    @Mapping(target = "eventPlanner", ignore = true)
    @Mapping(target = "maintainer", ignore = true)
    OutputEventDto eventDmDtoToBsDto(com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto outputEventDmDto);

    /**
     * Merges two sources: participant fields come from the first argument, and name, email, orcid
     * and image come from the profile. Both sources have an id, so id is pinned to the
     * participant's.
     */
    @Mapping(target = "id", source = "outputSubscribedParticipantDto.id")
    OutputSubscribedParticipantDto subscribedParticipantDmDtoToBsDto(com.brisavio.itserr.marketplace.event.dm.dto.OutputSubscribedParticipantDto outputSubscribedParticipantDto,
                                                                     OutputUserProfileDmDto outputUserProfileDmDto);

    OutputUserProfileDto userProfileDmDtoToBsDto(OutputUserProfileDmDto outputUserProfileDmDto);

    /**
     * Only category (taken from eventType), id and title are filled. Name, status, timestamp,
     * user, message and additional data are left for the caller to set.
     */
    @Mapping(target = "name", ignore = true)
    @Mapping(target = "status", ignore = true)
    @Mapping(target = "category", source = "outputEventDto.eventType")
    @Mapping(target = "timestamp", ignore = true)
    @Mapping(target = "user", ignore = true)
    @Mapping(target = "message", ignore = true)
    @Mapping(target = "additionalData", ignore = true)
    MessagingEventDto<EventMessagingAdditionalDataDto> toMessagingEventDto(OutputEventDto outputEventDto);

}
