/*
 * Implements each EventMapper conversion by copying fields one at a time, through builders for the
 * module DTOs and through setters for the messaging DTO. Each single-source method returns null
 * for a null input; the two-source participant method returns null only when both inputs are null.
 * Each non-null list is copied into a new ArrayList, so the result never shares a list object with
 * its source, although the list elements themselves are shared.
 */
package com.brisavio.itserr.marketplace.event.bs.mapper;

import com.brisavio.itserr.marketplace.event.bs.client.dto.userprofile.OutputUserProfileDmDto;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.event.bs.messaging.dto.EventMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputEventConductorDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputScheduleDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputSubscribedProgramDto;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so services can inject it through the EventMapper interface.
 */
@Component
public class EventMapperImpl implements EventMapper {

    @Override
    public OutputEventDto eventDmDtoToBsDto(com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto outputEventDmDto) {
        if (outputEventDmDto == null) {
            return null;
        }

        // Fields are set one by one on the builder, and build() at the end produces the result.
        OutputEventDto.OutputEventDtoBuilder<?, ?> outputEventDto = OutputEventDto.builder();

        outputEventDto.id(outputEventDmDto.getId());
        outputEventDto.title(outputEventDmDto.getTitle());
        outputEventDto.eventLink(outputEventDmDto.getEventLink());
        outputEventDto.eventType(outputEventDmDto.getEventType());
        outputEventDto.content(outputEventDmDto.getContent());
        outputEventDto.subscribedParticipantsCount(outputEventDmDto.getSubscribedParticipantsCount());
        // A null list is skipped, so the target keeps its builder default. A non-null list, even
        // an empty one, becomes a new ArrayList.
        List<String> tags = outputEventDmDto.getTags();
        if (tags != null) {
            outputEventDto.tags(new ArrayList<String>(tags));
        }
        List<OutputInstitutionalPageDto> institutionalPages = outputEventDmDto.getInstitutionalPages();
        if (institutionalPages != null) {
            outputEventDto.institutionalPages(new ArrayList<OutputInstitutionalPageDto>(institutionalPages));
        }
        outputEventDto.image(outputEventDmDto.getImage());
        outputEventDto.timezone(outputEventDmDto.getTimezone());
        outputEventDto.startDate(outputEventDmDto.getStartDate());
        outputEventDto.endDate(outputEventDmDto.getEndDate());
        List<OutputEventConductorDto> eventConductors = outputEventDmDto.getEventConductors();
        if (eventConductors != null) {
            outputEventDto.eventConductors(new ArrayList<OutputEventConductorDto>(eventConductors));
        }
        List<OutputScheduleDto> schedules = outputEventDmDto.getSchedules();
        if (schedules != null) {
            outputEventDto.schedules(new ArrayList<OutputScheduleDto>(schedules));
        }
        // Participants are copied as data-module objects; no profile data is merged in here,
        // unlike in subscribedParticipantDmDtoToBsDto.
        List<OutputSubscribedParticipantDto> subscribedParticipants = outputEventDmDto.getSubscribedParticipants();
        if (subscribedParticipants != null) {
            outputEventDto.subscribedParticipants(new ArrayList<OutputSubscribedParticipantDto>(subscribedParticipants));
        }
        // Only the planner and maintainer ids carry over; the matching object fields are never set
        // in this method.
        outputEventDto.eventPlannerId(outputEventDmDto.getEventPlannerId());
        outputEventDto.maintainerId(outputEventDmDto.getMaintainerId());
        outputEventDto.subscribed(outputEventDmDto.getSubscribed());
        outputEventDto.creationTime(outputEventDmDto.getCreationTime());
        outputEventDto.updateTime(outputEventDmDto.getUpdateTime());

        return outputEventDto.build();
    }

    @Override
    public com.brisavio.itserr.marketplace.event.bs.dto.OutputSubscribedParticipantDto subscribedParticipantDmDtoToBsDto(OutputSubscribedParticipantDto outputSubscribedParticipantDto, OutputUserProfileDmDto outputUserProfileDmDto) {
        // With one source null, the result holds only the other source's fields. Example: a
        // participant with a null profile gives id, eventId, userId, times and programs, but no
        // name or email.
        if (outputSubscribedParticipantDto == null && outputUserProfileDmDto == null) {
            return null;
        }

        com.brisavio.itserr.marketplace.event.bs.dto.OutputSubscribedParticipantDto.OutputSubscribedParticipantDtoBuilder<?, ?> outputSubscribedParticipantDto1 = com.brisavio.itserr.marketplace.event.bs.dto.OutputSubscribedParticipantDto.builder();

        if (outputSubscribedParticipantDto != null) {
            outputSubscribedParticipantDto1.id(outputSubscribedParticipantDto.getId());
            outputSubscribedParticipantDto1.eventId(outputSubscribedParticipantDto.getEventId());
            outputSubscribedParticipantDto1.userId(outputSubscribedParticipantDto.getUserId());
            outputSubscribedParticipantDto1.creationTime(outputSubscribedParticipantDto.getCreationTime());
            outputSubscribedParticipantDto1.updateTime(outputSubscribedParticipantDto.getUpdateTime());
            List<OutputSubscribedProgramDto> subscribedPrograms = outputSubscribedParticipantDto.getSubscribedPrograms();
            if (subscribedPrograms != null) {
                outputSubscribedParticipantDto1.subscribedPrograms(new ArrayList<OutputSubscribedProgramDto>(subscribedPrograms));
            }
        }
        // The profile's own id is not copied; id comes only from the participant.
        if (outputUserProfileDmDto != null) {
            outputSubscribedParticipantDto1.firstName(outputUserProfileDmDto.getFirstName());
            outputSubscribedParticipantDto1.lastName(outputUserProfileDmDto.getLastName());
            outputSubscribedParticipantDto1.email(outputUserProfileDmDto.getEmail());
            outputSubscribedParticipantDto1.orcid(outputUserProfileDmDto.getOrcid());
            outputSubscribedParticipantDto1.imageUrl(outputUserProfileDmDto.getImageUrl());
        }

        return outputSubscribedParticipantDto1.build();
    }

    @Override
    public OutputUserProfileDto userProfileDmDtoToBsDto(OutputUserProfileDmDto outputUserProfileDmDto) {
        if (outputUserProfileDmDto == null) {
            return null;
        }

        OutputUserProfileDto.OutputUserProfileDtoBuilder<?, ?> outputUserProfileDto = OutputUserProfileDto.builder();

        outputUserProfileDto.id(outputUserProfileDmDto.getId());
        outputUserProfileDto.firstName(outputUserProfileDmDto.getFirstName());
        outputUserProfileDto.lastName(outputUserProfileDmDto.getLastName());
        outputUserProfileDto.email(outputUserProfileDmDto.getEmail());
        outputUserProfileDto.orcid(outputUserProfileDmDto.getOrcid());
        outputUserProfileDto.imageUrl(outputUserProfileDmDto.getImageUrl());

        return outputUserProfileDto.build();
    }

    /**
     * The messaging DTO is built with its no-arg constructor and filled through setters; only
     * category, id and title are set.
     */
    @Override
    public MessagingEventDto<EventMessagingAdditionalDataDto> toMessagingEventDto(OutputEventDto outputEventDto) {
        if (outputEventDto == null) {
            return null;
        }

        MessagingEventDto<EventMessagingAdditionalDataDto> messagingEventDto = new MessagingEventDto<EventMessagingAdditionalDataDto>();

        // Category receives the event type, the one field whose name differs between the two DTOs.
        messagingEventDto.setCategory(outputEventDto.getEventType());
        // The id is turned into its toString form only when present, so a null id leaves the
        // messaging id unset instead of throwing.
        if (outputEventDto.getId() != null) {
            messagingEventDto.setId(outputEventDto.getId().toString());
        }
        messagingEventDto.setTitle(outputEventDto.getTitle());

        return messagingEventDto;
    }
}
