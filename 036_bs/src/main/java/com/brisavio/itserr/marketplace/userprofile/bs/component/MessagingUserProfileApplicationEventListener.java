/*
 * Listens for profile, interests and endorsement application events and forwards them to the
 * messaging producers; the bean exists only when messaging.enabled is true. Each handler builds a
 * MessagingEventDto through UserProfileMapper, stamps it with the user read from the JWT and a
 * timestamp, fills its additional data and hands it to EventProducer, and profile events also go
 * to ResourceProducer. As @EventListener methods do by default, they run in the publisher's
 * thread.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.component;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileApplicationEvent;
import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileEndorsement;
import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileEndorsementApplicationEvent;
import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileInterests;
import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileInterestsApplicationEvent;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.UserProfileEndorsementMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.UserProfileInterestsMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.UserProfileMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.userprofile.bs.mapper.UserProfileMapper;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.CatalogEventConsumer;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.EventProducer;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.ResourceProducer;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;

import lombok.RequiredArgsConstructor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Turns the profile application events into messages: a profile change goes out as the profile on
 * the resource stream and as an event of its type on the event stream; interests and endorsements
 * go out as events only.
 */
@Component
@RequiredArgsConstructor
@ConditionalOnProperty(name = "messaging.enabled", havingValue = "true")
public class MessagingUserProfileApplicationEventListener {

    private final ResourceProducer resourceProducer;
    private final EventProducer eventProducer;
    /**
     * Builds the base message for each payload kind: profile, interests and endorsement.
     */
    private final UserProfileMapper userProfileMapper;

    /**
     * Serves CREATED, DELETED, UPDATED, CV_UPDATED, IMAGE_UPDATED and LANGUAGE_UPDATED; any other
     * type throws IllegalArgumentException only at the final switch, after the message is built,
     * and nothing is sent.
     */
    @EventListener
    public void onUserProfileEvent(UserProfileApplicationEvent event) {
        OutputUserProfileDto profile = event.getUserProfileDto();
        MessagingEventDto<UserProfileMessagingAdditionalDataDto> message = userProfileMapper.toMessagingEventDto(profile);
        // Set before the branching, so every branch sends a message naming the acting user.
        message.setUser(currentUser());
        // A new profile is dated by its creation, any other change by the moment of the event.
        message.setTimestamp(switch (event.getEventType()) {
            // creationTime must be set for a created profile, as toInstant on null throws
            // NullPointerException; DiagnosticsController, for example, fills it with the current
            // UTC time.
            case CREATED -> profile.getCreationTime().toInstant();
            // Every other type, even one the later switch rejects, is dated by the event's own
            // timestamp.
            default -> event.getEventTimestamp();
        });
        // Copies identity and status fields, so a consumer can tell from the message alone whether
        // the profile is public, disabled or deleted.
        message.setAdditionalData(UserProfileMessagingAdditionalDataDto.builder()
                .profileId(profile.getId())
                .firstName(profile.getFirstName())
                .lastName(profile.getLastName())
                .email(profile.getEmail())
                .imageUrl(profile.getImageUrl())
                .publicProfile(profile.isPublicProfile())
                .disabled(profile.isDisabled())
                .deleted(profile.isDeleted())
                .build());

        // In each branch the resource goes out before the event; if the resource send throws, that
        // change's event is not sent.
        switch (event.getEventType()) {
            case CREATED -> {
                resourceProducer.publishCreatedResource(profile);
                eventProducer.publishCreateEvent(message);
            }
            case DELETED -> {
                resourceProducer.publishDeletedResource(profile);
                eventProducer.publishDeleteEvent(message);
            }
            case UPDATED -> {
                resourceProducer.publishUpdatedResource(profile);
                eventProducer.publishUpdateEvent(message);
            }
            // CV, image and language changes send the same updated resource as a plain update and
            // differ only in the event method.
            case CV_UPDATED -> {
                resourceProducer.publishUpdatedResource(profile);
                eventProducer.publishUpdateCVEvent(message);
            }
            case IMAGE_UPDATED -> {
                resourceProducer.publishUpdatedResource(profile);
                eventProducer.publishUpdateImageEvent(message);
            }
            case LANGUAGE_UPDATED -> {
                resourceProducer.publishUpdatedResource(profile);
                eventProducer.publishUpdateLanguageEvent(message);
            }
            default -> throw new IllegalArgumentException("Not a profile event type: " + event.getEventType());
        }
    }

    /**
     * The interests of a new catalog item go out as a catalog interests event, those of a new
     * profile as an interests event.
     */
    @EventListener
    public void onInterestsEvent(UserProfileInterestsApplicationEvent event) {
        UserProfileInterests interests = event.getUserProfileInterests();
        MessagingEventDto<UserProfileInterestsMessagingAdditionalDataDto> message = userProfileMapper.toMessagingEventDto(interests);
        message.setUser(currentUser());
        // The interests' own timestamp wins; the event's timestamp is only the fallback for null.
        message.setTimestamp(interests.getTimestamp() != null ? interests.getTimestamp() : event.getEventTimestamp());
        message.setAdditionalData(new UserProfileInterestsMessagingAdditionalDataDto(interests.getNotifyUserIds()));
        // The constant sits left of equals, so a null category does not throw and falls to the
        // plain interests event.
        if (CatalogEventConsumer.CATALOG_CATEGORY.equals(interests.getCategory())) {
            eventProducer.publishCatalogInterestsEvent(message);
        } else {
            eventProducer.publishInterestsEvent(message);
        }
    }

    /**
     * Endorsements go out as a single endorsement event, with no resource.
     */
    @EventListener
    public void onEndorsementEvent(UserProfileEndorsementApplicationEvent event) {
        UserProfileEndorsement endorsement = event.getUserProfileEndorsement();
        MessagingEventDto<UserProfileEndorsementMessagingAdditionalDataDto> message = userProfileMapper.toMessagingEventDto(endorsement);
        message.setUser(currentUser());
        // Same timestamp rule as for interests: the endorsement's time if set, else the event's.
        message.setTimestamp(endorsement.getTimestamp() != null ? endorsement.getTimestamp() : event.getEventTimestamp());
        // Besides the ids to notify, the expertise id and display name travel with the message.
        message.setAdditionalData(new UserProfileEndorsementMessagingAdditionalDataDto(endorsement.getNotifyUserIds(),
                endorsement.getExpertiseId(), endorsement.getExpertiseDisplayName()));
        eventProducer.publishEndorsementEvent(message);
    }

    /**
     * The acting user is the token's; a missing claim becomes null.
     */
    private static MessagingEventUserDto currentUser() {
        // Each claim is read on its own, so a token with a user id but no name yields a user whose
        // name alone is null.
        return MessagingEventUserDto.builder()
                .id(JwtTokenHolder.getUserId().orElse(null))
                .name(JwtTokenHolder.getName().orElse(null))
                .username(JwtTokenHolder.getPreferredUsername().orElse(null))
                .build();
    }
}
