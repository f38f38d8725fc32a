/*
 * Registers two handlers on institutional-page-bs events whose types come from configuration. A
 * deletion event drops the page's favourites at once. A status change acts only when its
 * additional data holds approved = true, and then it routes by operationType: DELETE also drops
 * the favourites, CREATE notifies the maintainer's followers, and anything else notifies the
 * page's own followers. FavouriteUserItemService does all the work.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.messaging;

import com.brisavio.itserr.marketplace.favourite.user.bs.config.FavouriteUserBsProperties;
import com.brisavio.itserr.marketplace.favourite.user.bs.config.MessagingInstitutionalPageBsProperties;
import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;
import com.brisavio.itserr.marketplace.favourite.user.bs.service.FavouriteUserItemService;
import com.brisavio.itserr.messaging.consumer.CloudEventConsumer;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;
import java.util.Objects;

import org.springframework.stereotype.Component;

/**
 * Institutional-page-bs notifications (id = page id): a deleted page, or an approved deletion,
 * loses its favourites; an approved creation is news for the maintainer's followers, an approved
 * update for the page's own followers.
 */
@Component("institutionalPageEventConsumer")
public class InstitutionalPageEventConsumer extends CloudEventConsumer {

    public InstitutionalPageEventConsumer(FavouriteUserBsProperties properties,
                                          FavouriteUserItemService favouriteUserItemService) {
        MessagingInstitutionalPageBsProperties institutionalPageBs = properties.messaging().institutionalPageBs();
        // The notice methods take the context as a String, so the enum's id is taken once here.
        String context = ItemContext.INSTITUTIONAL_PAGE.getId();
        addHandler(institutionalPageBs.getResourceDeletedEventType(), new TypeReference<UntypedMessagingEventDto>() {},
                (event, cloudEvent) -> favouriteUserItemService.deleteByContextAndItemId(ItemContext.INSTITUTIONAL_PAGE,
                        null, event.getId(), event.getUser()));
        addHandler(institutionalPageBs.getResourceStatusChangeEventType(), new TypeReference<UntypedMessagingEventDto>() {},
                (event, cloudEvent) -> {
                    // A missing additional data map becomes an empty one, so the lookups below
                    // yield null instead of throwing.
                    Map<String, Object> additionalData = Objects.requireNonNullElse(event.getAdditionalData(), Map.of());
                    // Only a Boolean true passes, so the string "true", a null value or a missing
                    // key all return here.
                    if (!Boolean.TRUE.equals(additionalData.get("approved"))) {
                        return;
                    }
                    // Upper-casing makes the match case-insensitive. A missing operationType
                    // becomes "NULL" and falls to default, where it is treated as an update.
                    switch (String.valueOf(additionalData.get("operationType")).toUpperCase()) {
                        // An approved delete is handled like the deletion event, with the same
                        // null subContext.
                        case "DELETE" -> favouriteUserItemService.deleteByContextAndItemId(ItemContext.INSTITUTIONAL_PAGE,
                                null, event.getId(), event.getUser());
                        case "CREATE" -> {
                            // The key here is maintainer, not catalog's maintainerId. Without it,
                            // an approved creation publishes nothing.
                            if (additionalData.get("maintainer") != null) {
                                favouriteUserItemService.publishResourceCreatedByFolloweeEvent(context,
                                        additionalData.get("maintainer").toString(), event);
                            }
                        }
                        // Any operationType other than DELETE and CREATE lands here, e.g. UPDATE.
                        default -> favouriteUserItemService.publishFavouriteItemDetailUpdatedEvent(context, event);
                    }
                });
    }
}
