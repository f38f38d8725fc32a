/*
 * Turns each news application event into broker messages. The news detail is mapped to a messaging
 * event DTO, stamped with the current user's identity from the JWT holder, and given a timestamp
 * and additional data chosen by event type. It is then passed to the resource producer and the
 * event producer for the matching create, update or delete operation. All changes to the DTO are
 * made before publishing, because the event producer receives the DTO as it stands at that point.
 */
package com.brisavio.itserr.marketplace.news.bs.component;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.news.bs.bean.NewsApplicationEvent;
import com.brisavio.itserr.marketplace.news.bs.dto.OutputNewsDetailDto;
import com.brisavio.itserr.marketplace.news.bs.enums.EventType;
import com.brisavio.itserr.marketplace.news.bs.mapper.NewsMapper;
import com.brisavio.itserr.marketplace.news.bs.messaging.EventProducer;
import com.brisavio.itserr.marketplace.news.bs.messaging.ResourceProducer;
import com.brisavio.itserr.marketplace.news.bs.messaging.dto.NewsCreatedMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.news.bs.messaging.dto.NewsMessagingAdditionalDataDto;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

/**
 * Event listener component to listen to {@link NewsApplicationEvent} for publishing
 * {@link com.brisavio.itserr.messaging.dto.MessagingEventDto} to message broker
 */
 @Component
@RequiredArgsConstructor
@Slf4j
public class MessagingNewsApplicationEventListener implements ApplicationListener<NewsApplicationEvent> {

    private final EventProducer eventProducer;

    private final ResourceProducer resourceProducer;

    private final NewsMapper newsMapper;

    @Override
    public void onApplicationEvent(@NonNull NewsApplicationEvent event) {
        MessagingEventDto<NewsMessagingAdditionalDataDto> messagingEventDto =
                newsMapper.toMessagingEventDto(event.getNews());
        // Each identity field is read from the JWT holder as an optional value, and a missing
        // claim becomes null rather than an error. With no user in context, for example, id, name
        // and username are all null.
        MessagingEventUserDto user = MessagingEventUserDto.builder()
                .id(JwtTokenHolder.getUserId().orElse(null))
                .name(JwtTokenHolder.getName().orElse(null))
                .username(JwtTokenHolder.getPreferredUsername().orElse(null))
                .build();
        messagingEventDto.setUser(user); // set user info to event dto

        // This must run before publishing, or the event would be sent without its timestamp and
        // additional data.
        updateEventForType(event, messagingEventDto);

        publishEventForType(event, messagingEventDto);
    }

    private void updateEventForType(NewsApplicationEvent applicationEvent,
                                    MessagingEventDto<NewsMessagingAdditionalDataDto> messagingEventDto) {
        OutputNewsDetailDto newsDetailDto = applicationEvent.getNews();
        // The additional data object is built for every event type, so UPDATED and DELETED events
        // still carry a non-null, plain NewsMessagingAdditionalDataDto.
        NewsMessagingAdditionalDataDto additionalData = createAdditionalData(applicationEvent.getEventType());
        switch (applicationEvent.getEventType()) {
            case CREATED:
                // Created events take their time from the news record's creation time. Updated and
                // deleted events take the timestamp carried by the application event.
                messagingEventDto.setTimestamp(newsDetailDto.getCreationTime());
                updateAdditionalDataForCreated(additionalData, newsDetailDto);
                break;
            case UPDATED, DELETED:
                messagingEventDto.setTimestamp(applicationEvent.getEventTimestamp());
                break;
            default:
                break;
        }
        messagingEventDto.setAdditionalData(additionalData);
    }

    /**
     * Only CREATED gets the subclass that holds content and an image URL. Every other type gets
     * the base DTO.
     */
    private NewsMessagingAdditionalDataDto createAdditionalData(EventType eventType) {
        if (eventType == EventType.CREATED) {
            return new NewsCreatedMessagingAdditionalDataDto();
        }
        return new NewsMessagingAdditionalDataDto();
    }

    private void updateAdditionalDataForCreated(
            NewsMessagingAdditionalDataDto additionalData,
            OutputNewsDetailDto newsDetailDto) {
        // The pattern match holds only for the subclass built for CREATED, so calling this with a
        // base DTO changes nothing.
        if (additionalData instanceof NewsCreatedMessagingAdditionalDataDto createdAdditionalDataDto) {
            createdAdditionalDataDto.setContent(newsDetailDto.getContent());
            // The image URL is copied only when both the image and its URL are present; otherwise
            // the field is left unset.
            if (newsDetailDto.getImage() != null && newsDetailDto.getImage().getUrl() != null) {
                createdAdditionalDataDto.setImageUrl(newsDetailDto.getImage().getUrl().toString());
            }
        }
    }

    private void publishEventForType(NewsApplicationEvent applicationEvent,
                                     MessagingEventDto<?> messagingEventDto) {
        // For each known type, the resource message goes out before the event message. Any other
        // type publishes nothing.
        switch (applicationEvent.getEventType()) {
            case CREATED:
                resourceProducer.publishCreatedResource(applicationEvent.getNews());
                eventProducer.publishCreateEvent(messagingEventDto);
                break;
            case UPDATED:
                resourceProducer.publishUpdatedResource(applicationEvent.getNews());
                eventProducer.publishUpdateEvent(messagingEventDto);
                break;
            case DELETED:
                resourceProducer.publishDeletedResource(applicationEvent.getNews());
                eventProducer.publishDeleteEvent(messagingEventDto);
                break;
            default:
                break;
        }
    }

}
