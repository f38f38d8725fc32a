/*
 * Turns one CloudEvent with a JSON body into a single user-notification request. The public
 * handleMessage drops events that have no data or that are not valid JSON. The private overload
 * then picks the effective settings: the classifier's override when it returns one, otherwise the
 * handler's own config. Using those settings, it reads the resource id, placeholder values and
 * receivers from the parsed tree through the shared FieldExtractorRegistry. When at least one
 * receiver is found, it makes one create call on the notification client. No state is kept between
 * events.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs.event;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.client.NotificationBsClient;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.client.dto.InputCreateUserNotificationDto;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.BusNotificationProperties;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.classifier.Classifier;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.extractor.FieldExtractorRegistry;

import io.cloudevents.CloudEvent;
import io.cloudevents.CloudEventData;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

@RequiredArgsConstructor
@Slf4j
public class JsonNotificationConsumerMessageHandler implements NotificationConsumerMessageHandler {

    @Getter(onMethod = @__({@Override, @NonNull}))
    private final String name;

    private final BusNotificationProperties config;
    /**
     * Null when the config names no classifier; every event then uses config unchanged.
     */
    private final @Nullable Classifier classifier;

    private final ObjectMapper objectMapper;

    private final FieldExtractorRegistry fieldExtractorRegistry;

    private final NotificationBsClient notificationBsClient;

    @Override
    @NonNull
    public String getNotificationType() {
        return config.getType();
    }

    @Override
    public void handleMessage(CloudEvent cloudEvent) throws Exception {

        CloudEventData rawData = cloudEvent.getData();
        // An event without a body produces no notification and no log entry.
        if (rawData == null) {
            return;
        }

        String json = new String(rawData.toBytes());

        final JsonNode node;
        // A body that is not valid JSON is logged with the event id and dropped, so the method
        // returns normally instead of throwing.
        try {
            node = objectMapper.readTree(json);
        } catch (JsonProcessingException e) {
            log.error("Error parsing event: id={}", cloudEvent.getId(), e);
            return;
        }

        handleMessage(cloudEvent, node);

    }

    private void handleMessage(CloudEvent cloudEvent, JsonNode data) {
        log.debug("Processing event: id={}, handler={}", cloudEvent.getId(), name);

        // A classifier that returns null leaves the Optional empty, so orElse falls back to
        // config; only a returned override replaces it.
        var combinedConfig = Optional.ofNullable(classifier)
                .map(c -> c.classify(data, config))
                .orElse(config);

        // Reference comparison: a FieldValueClassifier match goes through applyDefaults, which
        // builds a new object, so an override is never the same instance as config.
        if (combinedConfig != config) {
            log.debug("Using overridden notification config based on source data to map {} to {}", config.getType(), combinedConfig.getType());
        }

        // Extract all the required data using the field extractor registry

        String resourceId = Optional.ofNullable(combinedConfig.getResource())
                .map(field -> fieldExtractorRegistry.extractResourceId(field, data))
                // Without a resource setting or value: the event's key, else its id (both services require one)
                .orElseGet(() -> Objects.requireNonNullElse(cloudEvent.getSubject(), cloudEvent.getId()));

        // If the extractor returns null, the Optional is also emptied, so the subject-or-id
        // fallback covers both a missing setting and a missing value.
        log.debug("Event resource id: {}", resourceId);

        Map<String, String> placeholders = fieldExtractorRegistry.extractPlaceholdersWithMappings(
                combinedConfig.getNormalizedPlaceholders(),
                data
        );

        log.debug("Event placeholders: {}", placeholders);

        // Being a Set, repeated receiver values collapse into one entry.
        Set<String> receivers = fieldExtractorRegistry.extractReceivers(combinedConfig.getReceivers(), data);
        log.debug("Event receivers: {}", receivers);

        // With no receivers nothing is sent; the event only produces a warning.
        if (receivers.isEmpty()) {
            log.warn("No receivers found for event: id={}, handler={}", cloudEvent.getId(), name);
            return;
        }

        log.info("Creating notifications for event: id={}, handler={}, type={}, resourceId={}, receivers={}",
                cloudEvent.getId(), name, combinedConfig.getType(), resourceId, receivers.size());
        // Exceptions from the client are not caught here and leave through the public
        // handleMessage to its caller.
        createNotifications(combinedConfig.getType(), resourceId,
                placeholders,
                receivers);
    }

    /**
     * One request covers every receiver. resourceId is the event's key or id when the config names
     * no resource field. Users are listed in set iteration order, with duplicates already removed.
     */
    private void createNotifications(String notificationType, String resourceId,
                                     Map<String, String> placeholders,
                                     Set<String> receivers) {

        // Example: receivers {u1, u2} and resource id 42 become one request with referencedId 42
        // and users [u1, u2] in set order.
        var request = InputCreateUserNotificationDto.builder()
                .type(notificationType)
                .referencedId(resourceId)
                .placeholderValues(placeholders)
                .users(new ArrayList<>(receivers))
                .build();

        notificationBsClient.create(request);
    }

}
