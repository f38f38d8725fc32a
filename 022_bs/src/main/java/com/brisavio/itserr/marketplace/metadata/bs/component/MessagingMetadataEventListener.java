/*
 * Reacts to each Spring MetadataEvent by turning its metadata into a messaging event and
 * publishing it. onApplicationEvent maps the metadata and stamps the current user from the JWT. It
 * then calls updateEventForType to fill in the timestamp, message, recipients and type-specific
 * additional data, and only after that calls publishEventForType to pass the event to the producer
 * for its type. Deletion and approval also publish the resource itself through ResourceProducer.
 * Moderation requests and deletions address the moderators, while approvals and rejections address
 * the metadata's creator.
 */
package com.brisavio.itserr.marketplace.metadata.bs.component;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.metadata.bs.bean.MetadataEvent;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.enums.EventType;
import com.brisavio.itserr.marketplace.metadata.bs.mapper.MetadataMapper;
import com.brisavio.itserr.marketplace.metadata.bs.messaging.EventProducer;
import com.brisavio.itserr.marketplace.metadata.bs.messaging.ResourceProducer;
import com.brisavio.itserr.marketplace.metadata.bs.messaging.dto.MetadataMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.metadata.bs.messaging.dto.MetadataMessagingModerationRequestsAdditionalDataDto;
import com.brisavio.itserr.marketplace.metadata.bs.messaging.dto.MetadataMessagingStatusAdditionalDataDto;
import com.brisavio.itserr.marketplace.metadata.bs.service.UserProfileDetailProvider;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;

import java.util.ArrayList;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class MessagingMetadataEventListener implements ApplicationListener<MetadataEvent> {
    private final EventProducer eventProducer;
    private final ResourceProducer resourceProducer;
    private final UserProfileDetailProvider userProfileDetailProvider;
    private final MetadataMapper metadataMapper;

    public MessagingMetadataEventListener(final EventProducer eventProducer, final ResourceProducer resourceProducer,
                                          final UserProfileDetailProvider userProfileDetailProvider, final MetadataMapper metadataMapper) {
        this.eventProducer = eventProducer;
        this.resourceProducer = resourceProducer;
        this.userProfileDetailProvider = userProfileDetailProvider;
        this.metadataMapper = metadataMapper;
    }

    @Override
    public void onApplicationEvent(@NonNull final MetadataEvent event) {
        var messagingEventDto = metadataMapper.toMessagingEventDto(event.getMetadata());
        var user = MessagingEventUserDto.builder()
                .id(JwtTokenHolder.getUserId().orElse(null))
                .name(JwtTokenHolder.getName().orElse(null))
                .username(JwtTokenHolder.getPreferredUsername()
                        .orElse(null))
                .build();
        messagingEventDto.setUser(user);

        // Update must run before publish, because the producers receive this same eventDto
        // instance and would otherwise send it without its timestamp, recipients or additional
        // data.
        updateEventForType(event, messagingEventDto);
        publishEventForType(event, messagingEventDto);
    }

    /**
     * CREATED takes createdAt as its timestamp and every other listed type takes updatedAt; the
     * default branch leaves the timestamp as the mapper produced it.
     */
    private void updateEventForType(final MetadataEvent event, final MessagingEventDto<MetadataMessagingAdditionalDataDto> eventDto) {
        final EventType type = event.getEventType();
        final OutputMetadataDto metadata = event.getMetadata();
        final MetadataMessagingAdditionalDataDto additionalData = createAdditionalData(type);
        // Starts empty, so CREATED, UPDATED and unlisted types are sent with an empty recipient
        // list rather than null.
        final var notifyUserIds = new ArrayList<String>();

        switch (type) {
            case CREATED:
                eventDto.setTimestamp(metadata.getCreatedAt());
                break;
            case UPDATED:
                eventDto.setTimestamp(metadata.getUpdatedAt());
                break;
            case MODERATION_REQUESTED:
                // moderation requests and deletions both notify the moderators
            case DELETED:
                eventDto.setTimestamp(metadata.getUpdatedAt());
                // Each moderator UUID is added as a string; two moderators give a two-element
                // list, and none leaves the list empty.
                userProfileDetailProvider.getModeratorProfilesIds().forEach(id -> notifyUserIds.add(id.toString()));
                // Only MODERATION_REQUESTED receives the moderation-request subtype from
                // createAdditionalData, so for DELETED this check fails and resolveUri is not set.
                if (additionalData instanceof MetadataMessagingModerationRequestsAdditionalDataDto modData) {
                    modData.setResolveUri(true);
                }
                break;
            case REJECTED:
            case APPROVED:
                eventDto.setTimestamp(metadata.getUpdatedAt());
                eventDto.setMessage(metadata.getModerationMessage());
                // Requires the metadata to have a creator with an id, because the creator is the
                // sole recipient of the decision.
                notifyUserIds.add(metadata.getCreator().getId().toString());
                // This holds for both REJECTED and APPROVED, since createAdditionalData gives both
                // of them the status subtype.
                if (additionalData instanceof MetadataMessagingStatusAdditionalDataDto statusData) {
                    statusData.setContent(metadata.getDescription());
                    statusData.setCreatorId(metadata.getCreator().getId());
                    statusData.setResolveUri(true);
                }
                break;
            default:
                break;
        }
        // Set after the switch so that every type, including the default branch, gets a recipient
        // list attached.
        additionalData.setNotifyUserIds(notifyUserIds);
        eventDto.setAdditionalData(additionalData);
    }

    /**
     * Picks the additional-data class for the event type: the moderation-request subtype, the
     * status subtype for rejection or approval, and the base class otherwise. The subtypes let
     * updateEventForType set their extra fields.
     */
    private MetadataMessagingAdditionalDataDto createAdditionalData(final EventType eventType) {
        MetadataMessagingAdditionalDataDto dto;
        switch (eventType) {
            case MODERATION_REQUESTED:
                dto = new MetadataMessagingModerationRequestsAdditionalDataDto();
                break;
            case REJECTED:
            case APPROVED:
                dto = new MetadataMessagingStatusAdditionalDataDto();
                break;
            default:
                dto = new MetadataMessagingAdditionalDataDto();
        }

        return dto;
    }

    /**
     * Routes the event to the producer method for its type; a type with no case here publishes
     * nothing.
     */
    private void publishEventForType(final MetadataEvent event, final MessagingEventDto<?> eventDto) {
        switch (event.getEventType()) {
            case CREATED -> eventProducer.publishCreateEvent(eventDto);
            case UPDATED -> eventProducer.publishUpdateEvent(eventDto);
            // For deletion, and likewise approval below, the metadata resource is published first
            // and the event second.
            case DELETED -> {
                resourceProducer.publishDeletedResource(event.getMetadata());
                eventProducer.publishDeleteEvent(eventDto);
            }
            case APPROVED -> {
                resourceProducer.publishApprovedResource(event.getMetadata());
                eventProducer.publishStatusEvent(eventDto);
            }
            case MODERATION_REQUESTED -> eventProducer.publishModerationRequested(eventDto);
            case REJECTED -> eventProducer.publishStatusEvent(eventDto);
            default -> {
            }
        }
    }
}
