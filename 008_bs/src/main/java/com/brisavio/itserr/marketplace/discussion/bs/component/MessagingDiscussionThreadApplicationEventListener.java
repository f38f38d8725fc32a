/*
 * Turns each in-process DiscussionThreadApplicationEvent into outgoing messages. The mapper builds
 * the base message from the event's thread details. The listener then attaches the current user
 * from JwtTokenHolder and additional data describing the parent discussion and the users to
 * notify. It publishes only for THREAD_CREATED: the parent discussion goes out as an updated
 * resource and the message as a thread-created event. Any other event type builds the message and
 * sends nothing.
 */
package com.brisavio.itserr.marketplace.discussion.bs.component;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.discussion.bs.bean.DiscussionThreadApplicationEvent;
import com.brisavio.itserr.marketplace.discussion.bs.bean.DiscussionThreadDetails;
import com.brisavio.itserr.marketplace.discussion.bs.enums.MessagingEventType;
import com.brisavio.itserr.marketplace.discussion.bs.mapper.EventToDiscussionMapper;
import com.brisavio.itserr.marketplace.discussion.bs.messaging.dto.DiscussionThreadMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.discussion.bs.messaging.producer.EventProducer;
import com.brisavio.itserr.marketplace.discussion.bs.messaging.producer.ResourceProducer;
import com.brisavio.itserr.marketplace.discussion.bs.utils.ResourceTypeConstants;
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
public class MessagingDiscussionThreadApplicationEventListener implements ApplicationListener<DiscussionThreadApplicationEvent> {

    private final ResourceProducer resourceProducer;
    private final EventProducer eventProducer;
    private final EventToDiscussionMapper eventToDiscussionMapper;

    @Override
    public void onApplicationEvent(@NonNull DiscussionThreadApplicationEvent event) {
        // The mapper input here is the thread details, not the discussion used by the discussion
        // listener.
        MessagingEventDto<DiscussionThreadMessagingAdditionalDataDto> messagingEventDto = eventToDiscussionMapper.toMessagingEventDto(event.getDiscussionThreadDetails());

        // As in the discussion listener, each user field falls back to null when JwtTokenHolder
        // has no value for it.
        MessagingEventUserDto user = MessagingEventUserDto
                .builder()
                .id(JwtTokenHolder.getUserId().orElse(null))
                .name(JwtTokenHolder.getName().orElse(null))
                .username(JwtTokenHolder.getPreferredUsername().orElse(null))
                .build();

        messagingEventDto.setUser(user);

        DiscussionThreadMessagingAdditionalDataDto additionalData = getDiscussionThreadMessagingAdditionalDataDto(event);
        messagingEventDto.setAdditionalData(additionalData);

        publishEventForType(event, messagingEventDto);
    }

    @NotNull
    private static DiscussionThreadMessagingAdditionalDataDto getDiscussionThreadMessagingAdditionalDataDto(@NotNull DiscussionThreadApplicationEvent event) {
        DiscussionThreadDetails discussionThreadDetails = event.getDiscussionThreadDetails();
        DiscussionThreadMessagingAdditionalDataDto additionalData = new DiscussionThreadMessagingAdditionalDataDto();
        additionalData.setDiscussionResourceId(discussionThreadDetails.getDiscussionResourceId());
        additionalData.setDiscussionResourceType(discussionThreadDetails.getDiscussionResourceType());
        additionalData.setNotifyUserIds(discussionThreadDetails.getUsersToNotify());
        additionalData.setDiscussionId(discussionThreadDetails.getDiscussionId());
        additionalData.setDiscussionTitle(discussionThreadDetails.getDiscussionTitle());
        // resolveUri is false only when the resource type matches SOCIAL ignoring case. For
        // example, "social" gives false, while any other type, or null (equalsIgnoreCase(null) is
        // false), gives true.
        additionalData.setResolveUri(!ResourceTypeConstants.SOCIAL.equalsIgnoreCase(discussionThreadDetails.getDiscussionResourceType()));
        return additionalData;
    }

    private void publishEventForType(DiscussionThreadApplicationEvent applicationEvent,
                                     MessagingEventDto<DiscussionThreadMessagingAdditionalDataDto> messagingEventDto) {
        // Creating a thread changes the parent discussion, so the discussion is republished as an
        // updated resource before the thread-created event is sent.
        if (applicationEvent.getEventType() == MessagingEventType.THREAD_CREATED) {
            resourceProducer.publishUpdatedResource(applicationEvent.getDiscussion());
            eventProducer.publishThreadCreatedEvent(messagingEventDto);
        }
    }
}
