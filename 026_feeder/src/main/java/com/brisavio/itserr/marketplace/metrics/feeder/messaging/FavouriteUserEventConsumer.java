/*
 * Records users adding and removing catalog items as favourites, as metric events. handleEvent
 * compares the CloudEvent type with the configured resource-deleted type. A match goes to
 * handleDeleteEvent, which validates the payload and sends a CATALOG_ITEM_UNFAVOURITE event
 * itself. Any other type takes the base flow, which sends CATALOG_ITEM_FAVOURITE and calls
 * fillMetricEvent to validate the payload and fill it in. Both paths require the category
 * "CATALOG", ignoring case, and a non-blank item id, which becomes the metric's resource id.
 */
package com.brisavio.itserr.marketplace.metrics.feeder.messaging;

import com.fasterxml.jackson.core.type.TypeReference;
import com.brisavio.itserr.marketplace.metrics.feeder.client.MetricsBsClient;
import com.brisavio.itserr.marketplace.metrics.feeder.config.properties.MetricsFeederConfigurationProperties;
import com.brisavio.itserr.marketplace.metrics.feeder.dto.favouriteuserbs.FavouriteItemMessageBodyDto;
import com.brisavio.itserr.marketplace.metrics.feeder.dto.metricbs.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.feeder.dto.metricbs.MetricDtoType;

import feign.FeignException;

import io.cloudevents.CloudEvent;

import java.time.ZoneOffset;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * Consumer for favourite user events.
 * <p>
 * This class is responsible for consuming favourite user events from the messaging system
 * and creating corresponding favourite or unfavourite metric events for catalog items.
 */
@Slf4j
@Component("favouriteUserEventConsumer")
public class FavouriteUserEventConsumer
    extends AbstractMetricEventConsumer<FavouriteItemMessageBodyDto> {

    /**
     * This is the same client instance passed to the base constructor, kept here because the base
     * field is private and the delete path sends its event directly.
     */
    private final MetricsBsClient metricsBsClient;
    /**
     * This is the event type routed to the unfavourite path; it is read from configuration
     * alongside the created type given to the base.
     */
    private final String resourceDeletedEventType;

    /**
     * Constructor for FavouriteUserEventConsumer.
     *
     * @param config configuration properties for metrics feeder
     * @param metricsBsClient client for sending metrics
     */
    public FavouriteUserEventConsumer(final MetricsFeederConfigurationProperties config,
                                      final MetricsBsClient metricsBsClient) {
        // Registers the base with the favourite metric type and the resource-created event type,
        // so the inherited flow always creates favourite events.
        super(metricsBsClient,
                MetricDtoType.CATALOG_ITEM_FAVOURITE,
                config.getMessaging()
                        .getFavouriteUser()
                        .getResourceCreatedEventType(),
                new TypeReference<>() {
                }
        );
        this.metricsBsClient = metricsBsClient;
        this.resourceDeletedEventType = config.getMessaging()
                .getFavouriteUser()
                .getResourceDeletedEventType();
    }

    @Override
    protected void handleEvent(final FavouriteItemMessageBodyDto resourcePayload, @NonNull final CloudEvent event) {
        // The comparison is exact and case-sensitive. Any other type, including a null one, goes
        // to the favourite path.
        if (resourceDeletedEventType.equals(event.getType())) {
            handleDeleteEvent(resourcePayload, event);
        } else {
            super.handleEvent(resourcePayload, event);
        }
    }

    /**
     * This repeats the base class's payload, timestamp and user checks. It builds the event itself
     * because the base can only send the metric type fixed in the constructor. Each failed check
     * logs and returns without sending anything.
     */
    private void handleDeleteEvent(final FavouriteItemMessageBodyDto resourcePayload, @NonNull final CloudEvent event) {
        if (resourcePayload == null) {
            log.warn("Received {} event with no payload. Message will be dropped.", resourceDeletedEventType);
            return;
        }
        if (resourcePayload.getTimestamp() == null) {
            log.warn("Received {} event with no timestamp. Message will be dropped.", resourceDeletedEventType);
            return;
        }
        if (resourcePayload.getUser() == null || resourcePayload.getUser().getId() == null) {
            log.warn("Received {} event with no user id. Message will be dropped.", resourceDeletedEventType);
            return;
        }
        // A blank category is logged at warn. A non-catalog category, such as "PROJECT", is logged
        // only at info, matching the non-warn ValidationException on the favourite path; "catalog"
        // in any case passes.
        if (StringUtils.isBlank(resourcePayload.getCategory())) {
            log.warn("Received {} event with no category. Message will be dropped.", resourceDeletedEventType);
        } else if (!StringUtils.equalsIgnoreCase(resourcePayload.getCategory(), "CATALOG")) {
            log.info("Received {} event for non-catalog category (type={}). Skipping.", resourceDeletedEventType, resourcePayload.getCategory());
        } else if (resourcePayload.getAdditionalData() == null || StringUtils.isBlank(resourcePayload.getAdditionalData().getItemId())) {
            log.warn("Received {} event with no item id. Message will be dropped.", resourceDeletedEventType);
        } else {
            String resourceId = resourcePayload.getAdditionalData().getItemId();
            String eventAuthor = resourcePayload.getUser().getId().toString();
            // The timestamp is converted to a UTC zoned time and the user id is used as author,
            // the same way the base seeds its builder.
            var metricEvent = InputCreateMetricEventDto.builder()
                    .eventTime(resourcePayload.getTimestamp().atZone(ZoneOffset.UTC))
                    .eventAuthor(eventAuthor)
                    .resourceId(resourceId)
                    .build();
            // Only Conflict is handled here, so an existing unfavourite event is skipped. Other
            // Feign errors, including 422 responses, propagate out of handleEvent, unlike on the
            // base path.
            try {
                var created = this.metricsBsClient.createMetricEvent(MetricDtoType.CATALOG_ITEM_UNFAVOURITE, metricEvent);
                log.debug("Created unfavourite metric event: {}", created.getId());
            } catch (FeignException.Conflict e) {
                log.info("Unfavourite metric event already exists for resource {} by author {}. Skipping.", resourceId, eventAuthor);
            }
        }
    }

    @Override
    protected void fillMetricEvent(@NonNull final InputCreateMetricEventDto.InputCreateMetricEventDtoBuilder metricEventBuilder,
                                   @NonNull final FavouriteItemMessageBodyDto resourcePayload,
                                   @NonNull final CloudEvent event) throws ValidationException {
        // The base handleEvent catches these exceptions and logs them. A blank category is logged
        // at warn level, while a non-catalog category passes warnLevel false and is logged at
        // info.
        if (StringUtils.isBlank(resourcePayload.getCategory())) {
            throw new ValidationException("no category");
        }
        if (!StringUtils.equalsIgnoreCase(resourcePayload.getCategory(), "CATALOG")) {
            throw new ValidationException("not a catalog item favourite (type=" + resourcePayload.getCategory() + ")", false);
        }

        // Missing additional data and a blank item id get separate messages, but both are logged
        // at warn level.
        if (resourcePayload.getAdditionalData() == null ) {
            throw new ValidationException("no additional data");
        } else if (StringUtils.isBlank(resourcePayload.getAdditionalData().getItemId())) {
            throw new ValidationException("no item id");
        }

        // Only the resource id is set here, since the event time and author were already set by
        // the base before this method was called.
        String itemId = resourcePayload.getAdditionalData().getItemId();
        metricEventBuilder.resourceId(itemId);
    }
}
