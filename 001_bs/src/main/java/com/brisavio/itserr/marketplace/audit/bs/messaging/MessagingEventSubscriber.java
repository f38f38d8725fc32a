/*
 * Receives CloudEvents through the messaging consumer base class and turns each payload that is an
 * UntypedMessagingEventDto into an audit log through AuditLogService, logging the new id; any
 * other payload only triggers a warning.
 */
package com.brisavio.itserr.marketplace.audit.bs.messaging;

import com.fasterxml.jackson.core.type.TypeReference;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputAuditLogDto;
import com.brisavio.itserr.marketplace.audit.bs.service.AuditLogService;
import com.brisavio.itserr.messaging.consumer.AbstractEventSubscriber;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;

import io.cloudevents.CloudEvent;

import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@Slf4j
@Component("messagingEventSubscriber")
public class MessagingEventSubscriber extends AbstractEventSubscriber {

    private static final TypeReference<UntypedMessagingEventDto> TYPE_REFERENCE = new TypeReference<>() {};

    private final AuditLogService auditLogService;

    public MessagingEventSubscriber(AuditLogService auditLogService) {
        // The same type reference is handed to the superclass, and handleEvent acts only on
        // payloads of this type.
        super(TYPE_REFERENCE);
        this.auditLogService = auditLogService;
    }

    @Override
    protected <V> void handleEvent(V eventData, @NonNull CloudEvent cloudEvent) {
        if (eventData instanceof UntypedMessagingEventDto untypedMessagingEventDto) {
            OutputAuditLogDto outputAuditLogDto = this.auditLogService.createFromMessagingEvent(untypedMessagingEventDto, cloudEvent);
            log.info("Created audit log with id: {}", outputAuditLogDto.getId());
        } else {
            // Unmatched payloads, including null, are dropped after logging the CloudEvent type,
            // with no exception thrown.
            log.warn("Unhandled event type: {}", cloudEvent.getType());
        }
    }

}
