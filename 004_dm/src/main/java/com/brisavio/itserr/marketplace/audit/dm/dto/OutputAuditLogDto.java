/*
 * Response form of an audit log. The entity's flat user and resource columns appear here as nested
 * user and resource objects, next to the event fields, the JSON additional data and three
 * timestamps.
 */
package com.brisavio.itserr.marketplace.audit.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.Instant;
import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputAuditLogDto", description = "DTO representing an audit log in responses")
public class OutputAuditLogDto {
    private UUID id;
    private UUID eventId;
    private String eventSource;
    private String eventType;
    private OutputAuditLogUserDto user;
    private OutputAuditLogResourceDto resource;
    private String eventMessage;
    private Map<String, Object> eventAdditionalData;
    private Instant eventActionTime;
    private Instant eventCreationTime;
    /**
     * The insert time set in the entity's prePersist, separate from eventCreationTime, which
     * arrives with the request.
     */
    private Instant creationTime;
}
