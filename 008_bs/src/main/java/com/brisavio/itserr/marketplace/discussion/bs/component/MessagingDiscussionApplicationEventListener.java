/*
 * Turns each in-process DiscussionApplicationEvent into outgoing messages. The mapper builds a
 * MessagingEventDto from the discussion. The listener then stamps it with the current user read
 * from JwtTokenHolder, attaches content, visibility and image URL as additional data, and sets the
 * timestamp according to the event type. Finally it hands the discussion to the resource producer
 * and the message to the event producer, choosing the publish methods by the same event type.
 */
package com.brisavio.itserr.marketplace.discussion.bs.component;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.discussion.bs.bean.DiscussionApplicationEvent;
import com.brisavio.itserr.marketplace.discussion.bs.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.bs.mapper.EventToDiscussionMapper;
import com.brisavio.itserr.marketplace.discussion.bs.messaging.dto.DiscussionMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.discussion.bs.messaging.producer.EventProducer;
import com.brisavio.itserr.marketplace.discussion.bs.messaging.producer.ResourceProducer;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

@Slf4j
@RequiredArgsConstructor
@Component
public class MessagingDiscussionApplicationEventListener implements ApplicationListener<DiscussionApplicationEvent> {

    /**
     * resourceProducer receives the DiscussionDTO itself, while eventProducer receives the
     * enriched MessagingEventDto.
     */
    private final ResourceProducer resourceProducer;
    private final EventProducer eventProducer;
    private final EventToDiscussionMapper eventToDiscussionMapper;

    @Override
    public void onApplicationEvent(@NonNull DiscussionApplicationEvent event) {
        // Builds the base message from the discussion alone; user, additional data and timestamp
        // are filled in below.
        MessagingEventDto<DiscussionMessagingAdditionalDataDto> messagingEventDto = eventToDiscussionMapper.toMessagingEventDto(event.getDiscussion());

        // Each of id, name and username becomes null when the token holder returns an empty
        // Optional, so a message can still be sent without a known user.
        MessagingEventUserDto user = MessagingEventUserDto
                .builder()
                .id(JwtTokenHolder.getUserId().orElse(null))
                .name(JwtTokenHolder.getName().orElse(null))
                .username(JwtTokenHolder.getPreferredUsername().orElse(null))
                .build();

        messagingEventDto.setUser(user);

        DiscussionMessagingAdditionalDataDto additionalData = getDiscussionMessagingAdditionalDataDto(event);
        messagingEventDto.setAdditionalData(additionalData);

        // The timestamp must be set before publishing because both producers receive this same DTO
        // instance.
        updateEventForType(event, messagingEventDto);
        publishEventForType(event, messagingEventDto);
    }

    /**
     * For CREATED the timestamp is the discussion's own createdAt. For UPDATED and DELETED it is
     * the time carried by the event. Any other event type leaves whatever timestamp the mapper
     * set.
     */
    private void updateEventForType(DiscussionApplicationEvent applicationEvent,
                                    MessagingEventDto<DiscussionMessagingAdditionalDataDto> messagingEventDto) {
        DiscussionDTO discussionDTO = applicationEvent.getDiscussion();

        DiscussionMessagingAdditionalDataDto additionalData = getDiscussionMessagingAdditionalDataDto(applicationEvent);

        switch (applicationEvent.getEventType()) {
            case CREATED -> messagingEventDto.setTimestamp(discussionDTO.getCreatedAt());
            case UPDATED, DELETED -> messagingEventDto.setTimestamp(applicationEvent.getEventTimestamp());
        }

        messagingEventDto.setAdditionalData(additionalData);
    }

    @NotNull
    private static DiscussionMessagingAdditionalDataDto getDiscussionMessagingAdditionalDataDto(@NotNull DiscussionApplicationEvent event) {
        DiscussionDTO discussionDTO = event.getDiscussion();
        DiscussionMessagingAdditionalDataDto additionalData = new DiscussionMessagingAdditionalDataDto();
        additionalData.setContent(discussionDTO.getContent());
        additionalData.setVisibility(discussionDTO.getVisibility());
        additionalData.setImageUrl(discussionDTO.getUrl());
        return additionalData;
    }

    /**
     * For each of the three handled types, the resource message is published before the event
     * message. If the resource publish throws, the event message is not sent. Any other type
     * publishes nothing.
     */
    private void publishEventForType(DiscussionApplicationEvent applicationEvent, MessagingEventDto<DiscussionMessagingAdditionalDataDto> messagingEventDto) {
        switch (applicationEvent.getEventType()) {
            case CREATED -> {
                resourceProducer.publishCreatedResource(applicationEvent.getDiscussion());
                eventProducer.publishCreatedEvent(messagingEventDto);
            }
            case UPDATED -> {
                resourceProducer.publishUpdatedResource(applicationEvent.getDiscussion());
                eventProducer.publishUpdatedEvent(messagingEventDto);
            }
            case DELETED -> {
                resourceProducer.publishDeletedResource(applicationEvent.getDiscussion());
                eventProducer.publishDeletedEvent(messagingEventDto);
            }
        }
    }
}
