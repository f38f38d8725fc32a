/*
 * Turns each Spring EventApplicationEvent into a messaging DTO and publishes it.
 * onApplicationEvent maps the event's OutputEventDto through EventMapper, attaches the current
 * user from JwtTokenHolder, fills in the timestamp and type-specific additional data, and then
 * hands the result to EventProducer and the raw event to ResourceProducer, both chosen by event
 * type. The helpers keep no state of their own; they only change the DTO passed in, so the fill
 * step must finish before publishing.
 */
package com.brisavio.itserr.marketplace.event.bs.component;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.event.bs.bean.EventApplicationEvent;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.bs.enums.MessagingEventType;
import com.brisavio.itserr.marketplace.event.bs.mapper.EventMapper;
import com.brisavio.itserr.marketplace.event.bs.messaging.EventProducer;
import com.brisavio.itserr.marketplace.event.bs.messaging.ResourceProducer;
import com.brisavio.itserr.marketplace.event.bs.messaging.dto.EventCreatedMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.event.bs.messaging.dto.EventMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.event.bs.messaging.dto.EventSubscriptionMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.event.bs.messaging.dto.EventUpdateMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputSubscribedParticipantDto;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;

import java.util.List;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

/**
 * Component for listening and publishing Event events.
 *
 */
@Component
@RequiredArgsConstructor
@Slf4j
public class MessagingEventApplicationEventListener implements ApplicationListener<EventApplicationEvent> {
    /**
     * Receives the finished messaging DTO through a different publish method for each of the five
     * handled event types.
     */
    private final EventProducer eventProducer;
    /**
     * Receives the raw OutputEventDto rather than the messaging DTO; REGISTER and UNREGISTER are
     * sent to it as resource updates.
     */
    private final ResourceProducer resourceProducer;
    private final EventMapper eventMapper;

    /**
     * {@inheritDoc}
     * @param event the application event to publish
     */
    @Override
    public void onApplicationEvent(@NonNull final EventApplicationEvent event) {
        // The user, timestamp and additional data are all set after mapping, so any values the
        // mapper put in those fields are replaced.
        final MessagingEventDto<EventMessagingAdditionalDataDto> messagingEventDto = eventMapper.toMessagingEventDto(event.getEvent());

        // add authenticated user
        final MessagingEventUserDto user = MessagingEventUserDto.builder()
                .id(JwtTokenHolder.getUserId().orElse(null))
                .name(JwtTokenHolder.getName().orElse(null))
                .username(JwtTokenHolder.getPreferredUsername().orElse(null))
                .build();
        // Each user field is null when JwtTokenHolder returns an empty Optional.
        messagingEventDto.setUser(user);

        // This must run before publishing, because the producers read the same DTO that this step
        // changes.
        updateEventForType(event, messagingEventDto);

        publishEventForType(event, messagingEventDto);
    }

    private void updateEventForType(final EventApplicationEvent eventApplicationEvent,
                                    final MessagingEventDto<EventMessagingAdditionalDataDto> messagingEventDto) {
        final OutputEventDto outputEventDto = eventApplicationEvent.getEvent();

        // DELETED never assigns this, so a deleted event is published with null additional data.
        EventMessagingAdditionalDataDto additionalData = null;
        switch (eventApplicationEvent.getEventType()) {
            case CREATED -> {
                additionalData = createAdditionalData(eventApplicationEvent.getEventType());
                // CREATED uses the creation time; UPDATED, REGISTER and UNREGISTER use the update
                // time; DELETED uses the application event's own timestamp.
                messagingEventDto.setTimestamp(outputEventDto.getCreationTime());
                updateAdditionalDataForCreated(additionalData, outputEventDto);
            }
            case UPDATED -> {
                additionalData = createAdditionalData(eventApplicationEvent.getEventType());
                messagingEventDto.setTimestamp(outputEventDto.getUpdateTime());
                // When the count is null or zero, the UPDATED payload keeps resolveUri true but
                // gets no receivers.
                if (outputEventDto.getSubscribedParticipantsCount() != null && outputEventDto.getSubscribedParticipantsCount() > 0) {
                    updateAdditionalDataForUpdated(additionalData, outputEventDto);
                }
            }
            case DELETED -> messagingEventDto.setTimestamp(eventApplicationEvent.getEventTimestamp());
            case REGISTER, UNREGISTER -> {
                additionalData = createAdditionalData(eventApplicationEvent.getEventType());
                messagingEventDto.setTimestamp(outputEventDto.getUpdateTime());
                updateAdditionalDataForSubscription(additionalData, outputEventDto, eventApplicationEvent.getEventType());
            }
        }
        messagingEventDto.setAdditionalData(additionalData);
    }

    private void updateAdditionalDataForUpdated(final EventMessagingAdditionalDataDto additionalData,
                                                final OutputEventDto outputEventDto) {
        // The instanceof guard makes this a no-op unless createAdditionalData returned the update
        // subtype. Collecting into a set merges duplicates: participants with user IDs a, b and a
        // give the receivers {a, b}. The participant list must be non-null whenever the count is
        // positive.
        if (additionalData instanceof final EventUpdateMessagingAdditionalDataDto eventUpdateMessagingAdditionalDataDto) {
            if (outputEventDto.getSubscribedParticipantsCount() != null && outputEventDto.getSubscribedParticipantsCount() > 0) {
                eventUpdateMessagingAdditionalDataDto.setReceivers(
                        outputEventDto.getSubscribedParticipants()
                                .stream()
                                .map(OutputSubscribedParticipantDto::getUserId)
                                .collect(Collectors.toSet()));
            }
        }
    }

    /**
     * Picks the payload subtype for the event type. UPDATED and REGISTER set resolveUri true, and
     * UNREGISTER sets it false. Any other type gets the base class, but DELETED never reaches this
     * method.
     */
    private EventMessagingAdditionalDataDto createAdditionalData(final MessagingEventType eventType) {
        return switch (eventType) {
            case CREATED -> new EventCreatedMessagingAdditionalDataDto();
            case UPDATED -> EventUpdateMessagingAdditionalDataDto.builder()
                    .resolveUri(Boolean.TRUE)
                    .build();
            case REGISTER, UNREGISTER -> EventSubscriptionMessagingAdditionalDataDto.builder()
                    .resolveUri(eventType == MessagingEventType.REGISTER)
                    .build();
            default -> new EventMessagingAdditionalDataDto();
        };
    }

    private void updateAdditionalDataForCreated(final EventMessagingAdditionalDataDto additionalData,
                                                final OutputEventDto outputEventDto) {
        // The content is always copied; imageUrl is left unset when the event has no image.
        if (additionalData instanceof final EventCreatedMessagingAdditionalDataDto createdAdditionalDataDto) {
            createdAdditionalDataDto.setContent(outputEventDto.getContent());
            if (outputEventDto.getImage() != null) {
                createdAdditionalDataDto.setImageUrl(outputEventDto.getImage().getUrl());
            }
        }
    }

    private void updateAdditionalDataForSubscription(final EventMessagingAdditionalDataDto additionalData,
                                                     final OutputEventDto outputEventDto, final MessagingEventType eventType) {
        if (additionalData instanceof final EventSubscriptionMessagingAdditionalDataDto subscriptionAdditionalDataDto) {
            // Only the maintainer is notified, as a one-element immutable list of the ID's string
            // form; a null maintainer or ID throws a NullPointerException here.
            subscriptionAdditionalDataDto.setNotifyUserIds(List.of(outputEventDto.getMaintainer().getId().toString()));
            subscriptionAdditionalDataDto.setStartDate(outputEventDto.getStartDate());
        }
    }

    private void publishEventForType(final EventApplicationEvent eventApplicationEvent,
                                     final MessagingEventDto<?> messagingEventDto) {
        // In each case the resource is published before the messaging event, so if the resource
        // call throws, the event message is not sent.
        switch (eventApplicationEvent.getEventType()) {
            case CREATED -> {
                resourceProducer.publishCreatedResource(eventApplicationEvent.getEvent());
                eventProducer.publishCreateEvent(messagingEventDto);
            }
            case UPDATED -> {
                resourceProducer.publishUpdatedResource(eventApplicationEvent.getEvent());
                eventProducer.publishUpdateEvent(messagingEventDto);
            }
            case DELETED -> {
                resourceProducer.publishDeletedResource(eventApplicationEvent.getEvent());
                eventProducer.publishDeleteEvent(messagingEventDto);
            }
            // Registration changes the event resource, so it is republished as an update next to
            // the subscription message.
            case REGISTER -> {
                resourceProducer.publishUpdatedResource(eventApplicationEvent.getEvent());
                eventProducer.publishSubscriptionEvent(messagingEventDto);
            }
            case UNREGISTER -> {
                resourceProducer.publishUpdatedResource(eventApplicationEvent.getEvent());
                eventProducer.publishUnSubscriptionEvent(messagingEventDto);
            }
        }
    }
}
