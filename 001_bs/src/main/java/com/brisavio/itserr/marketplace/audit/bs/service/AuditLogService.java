/*
 * Declares the service contract for creating audit log entries, either from a direct input DTO or
 * from a messaging event paired with its CloudEvent, each returning a non-null output DTO.
 */
package com.brisavio.itserr.marketplace.audit.bs.service;

import com.brisavio.itserr.marketplace.audit.bs.dto.InputCreateAuditLogBsDto;
import com.brisavio.itserr.marketplace.audit.bs.dto.OutputAuditLogBsDto;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;

import io.cloudevents.CloudEvent;

import org.springframework.lang.NonNull;

public interface AuditLogService {

    @NonNull OutputAuditLogBsDto create(@NonNull InputCreateAuditLogBsDto inputCreateAuditLogBsDto);

    /**
     * Needs both the untyped event DTO and its CloudEvent, and the annotations mark neither as
     * nullable.
     */
    @NonNull OutputAuditLogBsDto createFromMessagingEvent(
            @NonNull UntypedMessagingEventDto messagingEventDto,
            @NonNull CloudEvent cloudEvent
    );

}
