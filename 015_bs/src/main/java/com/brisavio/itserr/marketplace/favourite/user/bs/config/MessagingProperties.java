package com.brisavio.itserr.marketplace.favourite.user.bs.config;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * favourite-user.bs.messaging: the producer of the favourite-user event stream and its event types,
 * and the event types consumed from catalog-bs, institutional-page-bs and event-bs.
 */
public record MessagingProperties(
        @NotBlank String eventProducerName,
        @NotBlank String source,
        @NotBlank String favouriteItemCreatedEventType,
        @NotBlank String favouriteItemUpdatedEventType,
        @NotBlank String favouriteItemDeletedEventType,
        @NotBlank String resourceCreatedByFolloweeEventType,
        @NotBlank String favouriteItemDetailUpdatedEventType,
        @NotNull MessagingCatalogBsProperties catalogBs,
        @NotNull MessagingInstitutionalPageBsProperties institutionalPageBs,
        @NotNull MessagingEventBsProperties eventBs
) {
}
