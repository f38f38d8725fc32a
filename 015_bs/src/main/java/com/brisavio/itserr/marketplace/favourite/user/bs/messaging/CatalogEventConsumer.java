/*
 * Registers two handlers on catalog-bs events when the bean is built, with event types taken from
 * configuration. One handler removes the favourites of a deleted catalog item. The other turns an
 * approved status change into a notice. An operationType of create is sent as a
 * resource-created-by-followee event keyed on the maintainer, and any other approved change
 * becomes an item-detail-updated event. Status changes to any other status are ignored, and all
 * work is done by FavouriteUserItemService.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.messaging;

import com.brisavio.itserr.marketplace.favourite.user.bs.config.FavouriteUserBsProperties;
import com.brisavio.itserr.marketplace.favourite.user.bs.config.MessagingCatalogBsProperties;
import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;
import com.brisavio.itserr.marketplace.favourite.user.bs.service.FavouriteUserItemService;
import com.brisavio.itserr.messaging.consumer.CloudEventConsumer;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;
import java.util.Objects;

import org.springframework.stereotype.Component;

/**
 * Catalog-bs item events (id = item id): a deleted item loses its favourites; an item approved for
 * the first time (operationType create) is news for its maintainer's followers, an approved item
 * updated for its own followers.
 */
@Component("catalogEventConsumer")
public class CatalogEventConsumer extends CloudEventConsumer {

    /**
     * This value is compared with the event's status, ignoring case, and it is the only status
     * that triggers a notice.
     */
    private static final String APPROVED = "approved";

    public CatalogEventConsumer(FavouriteUserBsProperties properties, FavouriteUserItemService favouriteUserItemService) {
        // Event type names are read once, when the handlers are registered.
        MessagingCatalogBsProperties catalogBs = properties.messaging().catalogBs();
        // Passes a null subContext and the event's user through, with the event id as the item id.
        addHandler(catalogBs.getResourceDeletedEventType(), new TypeReference<UntypedMessagingEventDto>() {},
                (event, cloudEvent) -> favouriteUserItemService.deleteByContextAndItemId(ItemContext.CATALOG, null,
                        event.getId(), event.getUser()));
        addHandler(catalogBs.getResourceStatusChangeEventType(), new TypeReference<UntypedMessagingEventDto>() {},
                (event, cloudEvent) -> {
                    if (!APPROVED.equalsIgnoreCase(event.getStatus())) {
                        return;
                    }
                    // A missing additional data map becomes an empty one, so the lookups below
                    // yield null instead of throwing.
                    Map<String, Object> additionalData = Objects.requireNonNullElse(event.getAdditionalData(), Map.of());
                    Object maintainerId = additionalData.get("maintainerId");
                    // String.valueOf turns a missing operationType into "null", which falls to the
                    // update branch, while "create" and "CREATE" both match.
                    if ("create".equalsIgnoreCase(String.valueOf(additionalData.get("operationType")))) {
                        // An approved creation without a maintainerId publishes nothing, not even
                        // an update.
                        if (maintainerId != null) {
                            favouriteUserItemService.publishResourceCreatedByFolloweeEvent(
                                    ItemContext.CATALOG.getId(), maintainerId.toString(), event);
                        }
                    } else {
                        // Any approved change not marked create, including one with no
                        // operationType, tells the item's own followers of the update.
                        favouriteUserItemService.publishFavouriteItemDetailUpdatedEvent(ItemContext.CATALOG.getId(), event);
                    }
                });
    }
}
