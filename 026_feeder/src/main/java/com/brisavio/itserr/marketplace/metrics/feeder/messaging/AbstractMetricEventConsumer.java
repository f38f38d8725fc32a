package com.brisavio.itserr.marketplace.metrics.feeder.messaging;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brisavio.itserr.marketplace.core.web.exception.ErrorResponseDto;
import com.brisavio.itserr.marketplace.metrics.feeder.client.MetricsBsClient;
import com.brisavio.itserr.marketplace.metrics.feeder.dto.metricbs.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.feeder.dto.metricbs.MetricDtoType;
import com.brisavio.itserr.messaging.consumer.AbstractSimpleCloudEventConsumer;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import feign.FeignException;

import io.cloudevents.CloudEvent;

import java.nio.ByteBuffer;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Optional;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;

/**
 * Base consumer for metric events.
 * <p>
 * This class provides common logic for consuming messages and creating corresponding metric events.
 * It is intended to be extended by concrete implementations for specific message types.
 *
 * @param <T> the type of the message DTO
 */
@Slf4j
public abstract class AbstractMetricEventConsumer<T extends MessagingEventDto<?>>
        extends AbstractSimpleCloudEventConsumer<T> {

    private final MetricsBsClient metricsBsClient;
    private final MetricDtoType metricType;
    private final String eventType;

    /**
     * Validation exception to be thrown when a message cannot be processed.
     */
    protected static class ValidationException extends Exception {
        /**
         * True logs the rejection at warn level and false at info level. The one-argument
         * constructor defaults to true.
         */
        final boolean warnLevel;

        public ValidationException(String message) {
            this(message, true);
        }

        public ValidationException(String message, boolean warnLevel) {
            super(message);
            this.warnLevel = warnLevel;
        }
    }

    /**
     * Constructor.
     *
     * @param metricsBsClient the client for sending metrics
     * @param metricType the type of metric this consumer processes
     * @param eventType the event type this consumer processes
     * @param typeReference the Jackson type reference for the payload
     */
    public AbstractMetricEventConsumer(@NonNull final MetricsBsClient metricsBsClient,
                                       @NonNull final MetricDtoType metricType,
                                       @NonNull final String eventType,
                                       @NonNull final TypeReference<T> typeReference) {
        super(typeReference);
        this.metricType = metricType;
        this.eventType = eventType;
        this.metricsBsClient = metricsBsClient;
    }

    /**
     * Fill the metric event with the provided data.
     * <p>
     * Subclasses must implement this method to provide specific logic for filling the metric event.
     *
     * @param metricEventBuilder the builder for the metric event
     * @param resourcePayload the payload of the message
     * @param event the original CloudEvent
     * @throws ValidationException if the event cannot be validated or created
     */
    abstract protected void fillMetricEvent(@NonNull final InputCreateMetricEventDto.InputCreateMetricEventDtoBuilder metricEventBuilder,
                                            @NonNull final T resourcePayload,
                                            @NonNull final CloudEvent event) throws ValidationException;

    /**
     * The checks run in this order, and the first missing field is the one logged. On any of them
     * the message is dropped without calling fillMetricEvent or the client, so subclasses can rely
     * on a non-null timestamp and user id.
     */
    @Override
    protected void handleEvent(final T resourcePayload, @NonNull final CloudEvent event) {
        if (resourcePayload == null) {
            log.warn("Received {} event with no payload. Message will be dropped.", eventType);
        } else if (resourcePayload.getTimestamp() == null) {
            log.warn("Received {} event with no timestamp. Message will be dropped.", eventType);
        } else if (resourcePayload.getUser() == null) {
            log.warn("Received {} event with no user. Message will be dropped.", eventType);
        } else if (resourcePayload.getUser().getId() == null) {
            log.warn("Received {} event with no user id. Message will be dropped.", eventType);
        } else {
            try {
                UUID userId = resourcePayload.getUser().getId();
                Instant eventTime = resourcePayload.getTimestamp();
                // The Instant is placed at offset UTC, so the sent time does not depend on the
                // server's default zone.
                var metricEventBuilder = InputCreateMetricEventDto.builder()
                        .eventTime(eventTime.atZone(ZoneOffset.UTC))
                        .eventAuthor(userId.toString());
                // Subclasses add their fields, such as resourceId, before build(). A
                // ValidationException thrown here means no request is sent.
                fillMetricEvent(metricEventBuilder, resourcePayload, event);
                var metricEvent = metricEventBuilder.build();
                var createdMetricEvent = metricsBsClient.createMetricEvent(metricType, metricEvent);
                log.debug("Created metric event: {}", createdMetricEvent.getId());
            } catch (ValidationException e) {
                if (e.warnLevel) {
                    log.warn("Invalid metric event {}: {}. Skipping creation.", eventType, e.getMessage());
                } else {
                    log.info("Invalid metric event {}: {}. Skipping creation.", eventType, e.getMessage());
                }
            } catch (FeignException.Conflict e) {
                log.info("Metric event already exists. Skipping creation.");
            } catch (FeignException.UnprocessableEntity e) {
                String errorMessage = extractFirstErrorMessage(e);
                log.info("Event cannot be created: {}. Skipping creation.", errorMessage);
            }
        }
    }

    /**
     * Extracts the first error message from a FeignException response body.
     *
     * @param e the FeignException
     * @return the first error message or the exception message if parsing fails
     */
    private static String extractFirstErrorMessage(final FeignException.FeignClientException e) {
        // The first entry of messages is returned only if the body parses and the list is
        // non-empty. Otherwise, including on any parse error, the exception's own message is used.
        Optional<ByteBuffer> responseBodyOpt = e.responseBody();
        if (responseBodyOpt.isPresent()) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                // The body bytes are decoded with the platform default charset.
                ErrorResponseDto errorResponse = mapper.readValue(new String(responseBodyOpt.get().array()), ErrorResponseDto.class);
                if (errorResponse != null && errorResponse.messages() != null && !errorResponse.messages().isEmpty()) {
                    return errorResponse.messages().getFirst();
                }
            } catch (Exception ex) {
                // ignore, fallback to generic message
            }
        }
        return e.getMessage();
    }
}
