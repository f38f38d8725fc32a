/*
 * Declares MapStruct conversions between audit log shapes. A messaging event and its CloudEvent
 * envelope become a create-request DTO, and a dm-layer OutputAuditLogDto becomes the BS output
 * DTO. The mapping annotations say which source field fills each target, while the default methods
 * supply the URI-to-String and OffsetDateTime-to-Instant conversions that the implementation
 * calls. MapperConfiguration makes the implementation a Spring bean.
 */
package com.brisavio.itserr.marketplace.audit.bs.mapper;

import com.brisavio.itserr.marketplace.audit.bs.dto.InputCreateAuditLogBsDto;
import com.brisavio.itserr.marketplace.audit.bs.dto.OutputAuditLogBsDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputAuditLogDto;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;

import io.cloudevents.CloudEvent;

import java.net.URI;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.Optional;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(
    config = MapperConfiguration.class
)
public interface AuditLogMapper {

    String NAME_CLOUD_EVENT_SOURCE_TO_STRING = "cloudEventSourceToString";

    @Mappings({
        // The resource.* targets gather the event's flat id, name, title, status and category
        // fields into one nested resource object.
        @Mapping(target = "eventSource", source = "cloudEvent.source", qualifiedByName = NAME_CLOUD_EVENT_SOURCE_TO_STRING),
        @Mapping(target = "eventId", source = "cloudEvent.id"),
        @Mapping(target = "eventType", source = "cloudEvent.type"),
        @Mapping(target = "user", source = "messagingEventDto.user"),
        @Mapping(target = "resource.id", source = "messagingEventDto.id"),
        @Mapping(target = "resource.name", source = "messagingEventDto.name"),
        @Mapping(target = "resource.title", source = "messagingEventDto.title"),
        @Mapping(target = "resource.status", source = "messagingEventDto.status"),
        @Mapping(target = "resource.category", source = "messagingEventDto.category"),
        @Mapping(target = "eventMessage", source = "messagingEventDto.message"),
        @Mapping(target = "eventActionTime", source = "messagingEventDto.timestamp"),
        @Mapping(target = "eventAdditionalData", source = "messagingEventDto.additionalData"),
        @Mapping(target = "eventCreationTime", source = "cloudEvent.time")
    })
    InputCreateAuditLogBsDto messagingEventToInputCreateAuditLogDto(
        UntypedMessagingEventDto messagingEventDto,
        CloudEvent cloudEvent
    );

    /**
     * Has no explicit mappings, so fields are matched by name and the two types must keep matching
     * property names.
     */
    OutputAuditLogBsDto auditLogDmDtoToBsDto(OutputAuditLogDto outputAuditLogDmDto);

    @Named(NAME_CLOUD_EVENT_SOURCE_TO_STRING)
    default String cloudEventSourceToString(URI source) {
        // A null source gives null rather than throwing.
        return source != null ? source.toString() : null;
    }

    /**
     * Unqualified, so it applies to any OffsetDateTime-to-Instant field, such as cloudEvent.time
     * to eventCreationTime; a null input gives null.
     */
    default Instant offsetDateTimeToInstant(OffsetDateTime offsetDateTime) {
        return Optional.ofNullable(offsetDateTime)
            .map(OffsetDateTime::toInstant)
            .orElse(null);
    }
}
