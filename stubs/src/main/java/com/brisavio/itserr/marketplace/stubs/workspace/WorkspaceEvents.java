// Part of the stand-in for the workspace service: its folder and document events (flow 15), an
// event message (id = folder or document id, name and title, user, timestamp, additionalData
// {content = description}) of the folder-created or document-created type, published through the
// messaging library (settings in stubs-messaging.properties).
package com.brisavio.itserr.marketplace.stubs.workspace;

import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;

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
public class WorkspaceEvents {

    private static final Logger log = LoggerFactory.getLogger(WorkspaceEvents.class);

    private final ObjectProvider<ProducerRegistry> producerRegistry;
    private final String producerName;
    private final String source;
    private final String folderCreatedEventType;
    private final String documentCreatedEventType;

    public WorkspaceEvents(ObjectProvider<ProducerRegistry> producerRegistry,
                           @Value("${stubs.workspace.messaging.event-producer-name}") String producerName,
                           @Value("${stubs.workspace.messaging.source}") String source,
                           @Value("${stubs.workspace.messaging.folder-created-event-type}") String folderCreatedEventType,
                           @Value("${stubs.workspace.messaging.document-created-event-type}") String documentCreatedEventType) {
        this.producerRegistry = producerRegistry;
        this.producerName = producerName;
        this.source = source;
        this.folderCreatedEventType = folderCreatedEventType;
        this.documentCreatedEventType = documentCreatedEventType;
    }

    void created(String id, boolean folder, String name, String description, Caller caller) {
        String eventType = folder ? folderCreatedEventType : documentCreatedEventType;
        ProducerRegistry registry = producerRegistry.getIfAvailable();
        // Without a ProducerRegistry bean the event is only logged and the create call still
        // succeeds, so nothing reaches the message broker.
        if (registry == null) {
            log.info("Messaging is off: {} of {} not published", eventType, id);
            return;
        }
        Map<String, Object> additionalData = new HashMap<>();
        additionalData.put("content", description);
        MessagingEventDto<Map<String, Object>> event = MessagingEventDto.<Map<String, Object>>builder()
                .id(id)
                .name(name)
                .title(name)
                .category(folder ? "FOLDER" : "DOCUMENT")
                .user(caller == null ? null : MessagingEventUserDto.builder()
                        .id(uuidOrNull(caller.id())).name(caller.name()).username(caller.username()).build())
                .timestamp(Instant.now())
                .additionalData(additionalData)
                .build();
        registry.getMessageProducer(producerName).publishEvent(Map.of(id, event), eventType, source, Map.of("service", "workspace"));
    }

    private static UUID uuidOrNull(String id) {
        try {
            // A caller id that is not a UUID, such as a plain-text sub given to the user-token
            // endpoint, leaves the event's user id null, while its name and username are still
            // sent.
            return id == null ? null : UUID.fromString(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
