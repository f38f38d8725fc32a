/*
 * Turns audit requests into calls on the audit data-manager client. create sends an input DTO
 * through AuditDmClient and maps the stored log back to the bs output type.
 * createFromMessagingEvent first maps a consumed messaging event and its CloudEvent envelope to
 * that input, then reuses create. Nothing is kept between calls beyond the two injected
 * collaborators.
 */
package com.brisavio.itserr.marketplace.audit.bs.service.impl;

import com.brisavio.itserr.marketplace.audit.bs.dto.InputCreateAuditLogBsDto;
import com.brisavio.itserr.marketplace.audit.bs.dto.OutputAuditLogBsDto;
import com.brisavio.itserr.marketplace.audit.bs.mapper.AuditLogMapper;
import com.brisavio.itserr.marketplace.audit.bs.service.AuditLogService;
import com.brisavio.itserr.marketplace.audit.dm.client.AuditDmClient;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;

import io.cloudevents.CloudEvent;

import lombok.RequiredArgsConstructor;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

/**
 * Stores audit logs in the audit data manager.
 */
@Service
@RequiredArgsConstructor
public class DefaultAuditLogService implements AuditLogService {

    private final AuditDmClient auditDmClient;
    private final AuditLogMapper auditLogMapper;

    @Override
    @NonNull
    public OutputAuditLogBsDto create(@NonNull InputCreateAuditLogBsDto inputCreateAuditLogBsDto) {
        // The bs input DTO is handed to the client as is, and only the client's answer goes
        // through auditLogDmDtoToBsDto. Any exception from the client reaches the caller
        // unchanged.
        return auditLogMapper.auditLogDmDtoToBsDto(auditDmClient.createAuditLog(inputCreateAuditLogBsDto));
    }

    @Override
    @NonNull
    public OutputAuditLogBsDto createFromMessagingEvent(@NonNull UntypedMessagingEventDto messagingEventDto,
                                                        @NonNull CloudEvent cloudEvent) {
        // Both arguments are needed because the event body and the CloudEvent envelope each supply
        // part of the input.
        return create(auditLogMapper.messagingEventToInputCreateAuditLogDto(messagingEventDto, cloudEvent));
    }
}
