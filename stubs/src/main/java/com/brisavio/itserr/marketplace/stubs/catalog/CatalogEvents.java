// Part of the stand-in for the catalog service: its catalog events (flow 14), published through the
// messaging library on two streams (settings in stubs-messaging.properties).
// - the event stream: an event message (id = item id, name and title, status, user, timestamp,
//   additionalData {operationType, maintainerId}) of the status-change type when an item is added
//   or its status changes, of the deleted type when it is deleted;
// - the resource stream: the item itself, "created" when it becomes approved, "updated" when an
//   approved item changes, "deleted" when it stops being approved or is deleted.
package com.brisavio.itserr.marketplace.stubs.catalog;

import com.brisavio.itserr.marketplace.stubs.workspace.Caller;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

@Component
@PropertySource("classpath:stubs-messaging.properties")
public class CatalogEvents {

    private static final Logger log = LoggerFactory.getLogger(CatalogEvents.class);

    private static final Map<String, String> FILTER = Map.of("service", "catalog");

    private final ObjectProvider<ProducerRegistry> producerRegistry;
    private final String eventProducerName;
    private final String resourceProducerName;
    private final String source;
    private final String statusChangeEventType;
    private final String deletedEventType;
    private final String resourceCreatedType;
    private final String resourceUpdatedType;
    private final String resourceDeletedType;

    public CatalogEvents(ObjectProvider<ProducerRegistry> producerRegistry,
                         @Value("${stubs.catalog.messaging.event-producer-name}") String eventProducerName,
                         @Value("${stubs.catalog.messaging.producer-name}") String resourceProducerName,
                         @Value("${stubs.catalog.messaging.source}") String source,
                         @Value("${stubs.catalog.messaging.resource-status-change-event-type}") String statusChangeEventType,
                         @Value("${stubs.catalog.messaging.resource-deleted-event-type}") String deletedEventType,
                         @Value("${stubs.catalog.messaging.resource-created-type}") String resourceCreatedType,
                         @Value("${stubs.catalog.messaging.resource-updated-type}") String resourceUpdatedType,
                         @Value("${stubs.catalog.messaging.resource-deleted-type}") String resourceDeletedType) {
        this.producerRegistry = producerRegistry;
        this.eventProducerName = eventProducerName;
        this.resourceProducerName = resourceProducerName;
        this.source = source;
        this.statusChangeEventType = statusChangeEventType;
        this.deletedEventType = deletedEventType;
        this.resourceCreatedType = resourceCreatedType;
        this.resourceUpdatedType = resourceUpdatedType;
        this.resourceDeletedType = resourceDeletedType;
    }

    void statusChanged(ObjectNode item, String operationType, boolean wasApproved, Caller caller) {
        publish(eventProducerName, statusChangeEventType, item, event(item, operationType, caller));
        boolean approved = "approved".equals(item.path("status").asText());
        if (approved || wasApproved) {
            String type = !approved ? resourceDeletedType : wasApproved ? resourceUpdatedType : resourceCreatedType;
            publish(resourceProducerName, type, item, item);
        }
    }

    void itemDeleted(ObjectNode item, boolean wasApproved, Caller caller) {
        publish(eventProducerName, deletedEventType, item, event(item, "delete", caller));
        if (wasApproved) {
            publish(resourceProducerName, resourceDeletedType, item, item);
        }
    }

    private MessagingEventDto<Map<String, Object>> event(ObjectNode item, String operationType, Caller caller) {
        Map<String, Object> additionalData = new HashMap<>();
        additionalData.put("operationType", operationType);
        additionalData.put("maintainerId", item.path("maintainer").path("id").textValue());
        return MessagingEventDto.<Map<String, Object>>builder()
                .id(item.get("id").asText())
                .name(item.path("title").textValue())
                .title(item.path("title").textValue())
                .category("CATALOG")
                .status(item.path("status").asText())
                .user(caller == null ? null : MessagingEventUserDto.builder()
                        .id(uuidOrNull(caller.id())).name(caller.name()).username(caller.username()).build())
                .timestamp(Instant.now())
                .additionalData(additionalData)
                .build();
    }

    private void publish(String producerName, String eventType, ObjectNode item, Object payload) {
        ProducerRegistry registry = producerRegistry.getIfAvailable();
        if (registry == null) {
            log.info("Messaging is off: {} of item {} not published", eventType, item.get("id").asText());
            return;
        }
        registry.getMessageProducer(producerName)
                .publishEvent(Map.of(item.get("id").asText(), payload), eventType, source, FILTER);
    }

    private static UUID uuidOrNull(String id) {
        try {
            return id == null ? null : UUID.fromString(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
