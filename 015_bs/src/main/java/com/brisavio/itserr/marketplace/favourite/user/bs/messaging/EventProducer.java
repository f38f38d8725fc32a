/*
 * Declares the five outgoing messages. Creation, update and deletion of a favourite share one body
 * type, the followee notice has its own, and the detail update passes on an untyped event with the
 * item's context beside it.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.messaging;

import com.brisavio.itserr.marketplace.favourite.user.bs.messaging.dto.FavouriteItemMessageBodyDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.messaging.dto.ResourceByFolloweeMessageBodyDto;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;

/**
 * Publishes the favourite-user events.
 */
public interface EventProducer {

    void publishFavouriteItemCreatedEvent(FavouriteItemMessageBodyDto message);

    void publishFavouriteItemUpdatedEvent(FavouriteItemMessageBodyDto message);

    void publishFavouriteItemDeletedEvent(FavouriteItemMessageBodyDto message);

    void publishResourceCreatedByFolloweeEvent(ResourceByFolloweeMessageBodyDto message);

    /**
     * The context travels apart from the message because the message is the incoming event as
     * received.
     */
    void publishFavouriteItemDetailUpdatedEvent(String context, UntypedMessagingEventDto message);
}
