/*
 * Registers one handler for event-bs's configured resource-created event type. When the event
 * names a creating user with an id, the handler publishes a resource-created-by-followee notice
 * keyed on that user.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.messaging;

import com.brisavio.itserr.marketplace.favourite.user.bs.config.FavouriteUserBsProperties;
import com.brisavio.itserr.marketplace.favourite.user.bs.service.FavouriteUserItemService;
import com.brisavio.itserr.messaging.consumer.CloudEventConsumer;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;
import com.fasterxml.jackson.core.type.TypeReference;

import org.springframework.stereotype.Component;

/**
 * Event-bs events: an event created by a user is news for that user's followers.
 */
@Component("eventBsEventConsumer")
public class EventBsEventConsumer extends CloudEventConsumer {

    /**
     * No ItemContext constant has this id, so the plain string is passed as the item context.
     */
    static final String EVENT_CONTEXT = "event";

    public EventBsEventConsumer(FavouriteUserBsProperties properties, FavouriteUserItemService favouriteUserItemService) {
        addHandler(properties.messaging().eventBs().getResourceCreatedEventType(),
                new TypeReference<UntypedMessagingEventDto>() {},
                (event, cloudEvent) -> {
                    // Events with no user, or with a user but no id, are dropped silently. The
                    // id's toString becomes the followee key.
                    if (event.getUser() != null && event.getUser().getId() != null) {
                        favouriteUserItemService.publishResourceCreatedByFolloweeEvent(EVENT_CONTEXT,
                                event.getUser().getId().toString(), event);
                    }
                });
    }
}
