/*
 * Listens for institutional page status-change messages and, when one reports an approved
 * deletion, asks the data module to detach that page from every event. The constructor registers a
 * single handler on the base CloudEventConsumer. That handler is keyed by an event type read from
 * configuration and uses a Jackson TypeReference, so the payload is deserialized together with its
 * generic additional-data type.
 */
package com.brisavio.itserr.marketplace.event.bs.messaging;

import com.fasterxml.jackson.core.type.TypeReference;
import com.brisavio.itserr.marketplace.event.bs.configuration.properties.EventBsConfigurationProperties;
import com.brisavio.itserr.marketplace.event.bs.messaging.dto.InstitutionalPageStatusChangeNotificationData;
import com.brisavio.itserr.marketplace.event.dm.client.EventDmClient;
import com.brisavio.itserr.messaging.consumer.CloudEventConsumer;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;

import io.cloudevents.CloudEvent;

import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component("institutionalPageEventConsumer")
public class InstitutionalPageEventConsumer extends CloudEventConsumer {

    private static final String OPERATION_TYPE_DELETE = "delete";

    private final EventDmClient eventDmClient;

    public InstitutionalPageEventConsumer(EventBsConfigurationProperties eventBsConfigurationProperties,
                                          EventDmClient eventDmClient) {
        super();
        EventBsConfigurationProperties.Messaging.InstitutionalPage ipProperties =
                eventBsConfigurationProperties.getMessaging().getInstitutionalPage();
        // The event type string comes from properties, so changing the configuration changes which
        // messages reach this handler.
        addHandler(ipProperties.getResourceStatusChangeEventType(),
                new TypeReference<MessagingEventDto<InstitutionalPageStatusChangeNotificationData>>() {
                },
                (payload, cloudEvent) -> handleResourceStatusChange(payload, cloudEvent)
        );
        this.eventDmClient = eventDmClient;
    }

    private void handleResourceStatusChange(MessagingEventDto<InstitutionalPageStatusChangeNotificationData> eventPayload, CloudEvent cloudEvent) {
        InstitutionalPageStatusChangeNotificationData data = eventPayload.getAdditionalData();
        // Both conditions must hold: the operation type matches "delete" in any letter case, and
        // approved is exactly TRUE, so a null approved counts as not approved. Every other status
        // change is ignored.
        if (OPERATION_TYPE_DELETE.equalsIgnoreCase(data.getOperationType()) && (Boolean.TRUE.equals(data.getApproved()))) {
            // The payload id is parsed as a UUID; an id that is not a valid UUID throws
            // IllegalArgumentException before the client is called.
            UUID institutionalPageId = UUID.fromString(eventPayload.getId());
            log.info("Removing institutional page {} from all events", institutionalPageId);
            eventDmClient.removeInstitutionalPageFromAllEvents(institutionalPageId);
        }
    }

}
