/*
 * Listens for catalog status-change events. For an item approved on creation it builds a CATALOG
 * interests record and hands it to the profile service with the title as the only term and the
 * maintainer as excluded. The handler is registered in the constructor under the configured event
 * type. Any other status change is only logged at debug level.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.messaging;

import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileInterests;
import com.brisavio.itserr.marketplace.userprofile.bs.config.properties.UserProfileBsConfigurationProperties;
import com.brisavio.itserr.marketplace.userprofile.bs.service.UserProfileService;
import com.brisavio.itserr.messaging.consumer.CloudEventConsumer;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

/**
 * Consumer of the catalog service's item status changes: when an item is published (approved for
 * the first time), the users whose interests match its title are told, in a catalog interests
 * event; its maintainer is left out.
 */
@Slf4j
@Component("catalogEventConsumer")
public class CatalogEventConsumer extends CloudEventConsumer {

    public static final String CATALOG_CATEGORY = "CATALOG";
    private static final String APPROVED_STATUS = "approved";
    private static final String CREATE_OPERATION = "create";

    private final UserProfileService userProfileService;

    public CatalogEventConsumer(final UserProfileBsConfigurationProperties userProfileBsConfigurationProperties,
                                final UserProfileService userProfileService) {
        super();
        // The lambda reads userProfileService when it runs, not when it is registered.
        addHandler(userProfileBsConfigurationProperties.getMessaging().getCatalogBs().getResourceStatusChangeEventType(),
                new TypeReference<UntypedMessagingEventDto>() {},
                (payload, cloudEvent) -> handleResourceStatusChange(payload));
        this.userProfileService = userProfileService;
    }

    private void handleResourceStatusChange(final UntypedMessagingEventDto payload) {
        // A null additional-data map becomes an empty one, so the lookups below return null
        // instead of throwing.
        Map<String, Object> additionalData = payload.getAdditionalData() == null ? Map.of() : payload.getAdditionalData();
        // Both tests ignore case, and a missing operationType becomes the text "null" via
        // String.valueOf and fails. Status "APPROVED" with "CREATE" passes; "approved" with
        // "update" returns early.
        if (!APPROVED_STATUS.equalsIgnoreCase(payload.getStatus())
                || !CREATE_OPERATION.equalsIgnoreCase(String.valueOf(additionalData.get("operationType")))) {
            log.debug("Catalog item {} is not newly published: no interests event", payload.getId());
            return;
        }
        // The payload id must be UUID text, or UUID.fromString throws and nothing is published.
        final UserProfileInterests interests = UserProfileInterests.builder()
                .id(UUID.fromString(payload.getId()))
                .name(payload.getName())
                .title(payload.getTitle())
                .category(CATALOG_CATEGORY)
                .timestamp(payload.getTimestamp())
                .build();
        final Object maintainerId = additionalData.get("maintainerId");
        // List.of and Set.of reject null elements, hence the null checks. A maintainerId that is
        // not UUID text throws here.
        userProfileService.publishInterestsEvent(interests,
                payload.getTitle() == null ? List.of() : List.of(payload.getTitle()),
                maintainerId == null ? Set.of() : Set.of(UUID.fromString(Objects.toString(maintainerId))));
    }
}
