/*
 * Turns discussion-thread-created messages into catalog item comment metric events. The base
 * consumer first drops messages missing a payload, timestamp, user or user id, seeds the builder
 * with the event time in UTC and the user id as author, then calls fillMetricEvent here. That
 * method accepts only threads whose resource type is "item" in any letter case and sets the
 * thread's resource id as the metric's resource id, after which the base sends the event to the
 * metrics client.
 */
package com.brisavio.itserr.marketplace.metrics.feeder.messaging;

import com.fasterxml.jackson.core.type.TypeReference;
import com.brisavio.itserr.marketplace.metrics.feeder.client.MetricsBsClient;
import com.brisavio.itserr.marketplace.metrics.feeder.config.properties.MetricsFeederConfigurationProperties;
import com.brisavio.itserr.marketplace.metrics.feeder.dto.discussionbs.DiscussionThreadCreatedMessageBodyDto;
import com.brisavio.itserr.marketplace.metrics.feeder.dto.metricbs.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.feeder.dto.metricbs.MetricDtoType;

import io.cloudevents.CloudEvent;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * Consumer for discussion thread created events.
 * <p>
 * This class is responsible for consuming discussion thread created events from the messaging system
 * and creating corresponding metric events for catalog item comments.
 */
@Slf4j
@Component("discussionEventConsumer")
public class DiscussionEventConsumer
        extends AbstractMetricEventConsumer<DiscussionThreadCreatedMessageBodyDto> {

    /**
     * Constructor for DiscussionEventConsumer.
     *
     * @param config configuration properties for metrics feeder
     * @param metricsBsClient client for sending metrics
     */
    public DiscussionEventConsumer(final MetricsFeederConfigurationProperties config,
                                   final MetricsBsClient metricsBsClient) {
        // Fixes the metric type to CATALOG_ITEM_COMMENT and reads the handled event type from
        // configuration; the empty anonymous TypeReference subclass keeps the generic payload type
        // for Jackson deserialisation.
        super(metricsBsClient,
                MetricDtoType.CATALOG_ITEM_COMMENT,
                config.getMessaging()
                        .getDiscussion()
                        .getThreadCreatedEventType(),
                new TypeReference<>() {});
    }

    @Override
    protected void fillMetricEvent(@NonNull final InputCreateMetricEventDto.InputCreateMetricEventDtoBuilder metricEventBuilder,
                                   @NonNull final DiscussionThreadCreatedMessageBodyDto payload,
                                   @NonNull final CloudEvent event) throws ValidationException {
        // Each ValidationException thrown here is caught by the base handleEvent and logged at
        // warn level, so the message is skipped and no metric event is sent.
        if (payload.getAdditionalData() == null) {
            throw new ValidationException("no additional data");
        }
        if (StringUtils.isBlank(payload.getAdditionalData().getDiscussionResourceId())) {
            throw new ValidationException("no discussion resource id");
        }
        if (StringUtils.isBlank(payload.getAdditionalData().getDiscussionResourceType())) {
            throw new ValidationException("no discussion resource type");
        }
        // Threads on other resources are an expected case, so warnLevel is false and the skip is
        // logged at info. For example, "ITEM" passes this check, while "project" is skipped.
        if (!StringUtils.equalsIgnoreCase(payload.getAdditionalData().getDiscussionResourceType(), "item")) {
            throw new ValidationException(
                    "not a catalog item discussion (type=" + payload.getAdditionalData().getDiscussionResourceType() + ")",
                    false);
        }
        // The resource id is only known to be non-blank at this point; its format is not checked
        // here.
        String itemId = payload.getAdditionalData().getDiscussionResourceId();
        metricEventBuilder.resourceId(itemId);
    }
}
