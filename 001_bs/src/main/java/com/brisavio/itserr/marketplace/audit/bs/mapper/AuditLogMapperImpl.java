/*
 * Implements AuditLogMapper as a Spring component. Each public method null-checks its input, fills
 * a builder field by field and builds the result. The event conversion reads the messaging payload
 * and the CloudEvent envelope separately, so either one may be null. Nested resource and user
 * objects come from the protected helpers, and additional-data maps are copied into a new
 * LinkedHashMap, which keeps their key order.
 */
package com.brisavio.itserr.marketplace.audit.bs.mapper;

import com.brisavio.itserr.marketplace.audit.bs.dto.InputCreateAuditLogBsDto;
import com.brisavio.itserr.marketplace.audit.bs.dto.OutputAuditLogBsDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.InputAuditLogResourceDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.InputAuditLogUserDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputAuditLogDto;
import com.brisavio.itserr.messaging.dto.MessagingEventUserDto;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;

import io.cloudevents.CloudEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class AuditLogMapperImpl implements AuditLogMapper {

    @Override
    public InputCreateAuditLogBsDto messagingEventToInputCreateAuditLogDto(UntypedMessagingEventDto messagingEventDto,
                                                                           CloudEvent cloudEvent) {
        // Returns null only when both inputs are null; if only one is present, a partly filled DTO
        // is built.
        if (messagingEventDto == null && cloudEvent == null) {
            return null;
        }

        InputCreateAuditLogBsDto.InputCreateAuditLogBsDtoBuilder<?, ?> inputCreateAuditLogBsDto = InputCreateAuditLogBsDto.builder();

        if (messagingEventDto != null) {
            // The resource is assembled from the event's own top-level fields, not from a nested
            // object on the event.
            inputCreateAuditLogBsDto.resource(untypedMessagingEventDtoToInputAuditLogResourceDto(messagingEventDto));
            // A null user on the event leaves the DTO's user null.
            inputCreateAuditLogBsDto.user(messagingEventUserDtoToInputAuditLogUserDto(messagingEventDto.getUser()));
            inputCreateAuditLogBsDto.eventMessage(messagingEventDto.getMessage());
            inputCreateAuditLogBsDto.eventActionTime(messagingEventDto.getTimestamp());

            Map<String, Object> map = messagingEventDto.getAdditionalData();
            // A null map leaves eventAdditionalData unset instead of empty; otherwise the entries
            // are copied, so adding or removing keys on the event's map later does not change the
            // DTO.
            if (map != null) {
                inputCreateAuditLogBsDto.eventAdditionalData(new LinkedHashMap<String, Object>(map));
            }
        }

        if (cloudEvent != null) {
            inputCreateAuditLogBsDto.eventSource(cloudEventSourceToString(cloudEvent.getSource()));

            // UUID.fromString throws IllegalArgumentException for an id that is not in UUID form,
            // such as "evt-1"; a null id leaves eventId unset.
            if (cloudEvent.getId() != null) {
                inputCreateAuditLogBsDto.eventId(UUID.fromString(cloudEvent.getId()));
            }

            inputCreateAuditLogBsDto.eventType(cloudEvent.getType());
            // The offset is dropped but the moment kept, so an event time of 12:00 at +02:00
            // becomes the Instant 10:00Z.
            inputCreateAuditLogBsDto.eventCreationTime(offsetDateTimeToInstant(cloudEvent.getTime()));
        }

        return inputCreateAuditLogBsDto.build();
    }

    @Override
    public OutputAuditLogBsDto auditLogDmDtoToBsDto(OutputAuditLogDto outputAuditLogDmDto) {
        if (outputAuditLogDmDto == null) {
            return null;
        }

        OutputAuditLogBsDto.OutputAuditLogBsDtoBuilder<?, ?> outputAuditLogBsDto = OutputAuditLogBsDto.builder();

        outputAuditLogBsDto.id(outputAuditLogDmDto.getId());
        outputAuditLogBsDto.eventId(outputAuditLogDmDto.getEventId());
        outputAuditLogBsDto.eventSource(outputAuditLogDmDto.getEventSource());
        outputAuditLogBsDto.eventType(outputAuditLogDmDto.getEventType());
        // User and resource are passed on as the getters return them, with no nested mapping.
        outputAuditLogBsDto.user(outputAuditLogDmDto.getUser());
        outputAuditLogBsDto.resource(outputAuditLogDmDto.getResource());
        outputAuditLogBsDto.eventMessage(outputAuditLogDmDto.getEventMessage());

        Map<String, Object> map = outputAuditLogDmDto.getEventAdditionalData();
        if (map != null) {
            // Same copy rule as above: a null map leaves the field unset, and a present map is
            // copied so key changes on the source do not reach the result.
            outputAuditLogBsDto.eventAdditionalData(new LinkedHashMap<String, Object>(map));
        }

        outputAuditLogBsDto.eventActionTime(outputAuditLogDmDto.getEventActionTime());
        outputAuditLogBsDto.eventCreationTime(outputAuditLogDmDto.getEventCreationTime());
        outputAuditLogBsDto.creationTime(outputAuditLogDmDto.getCreationTime());

        return outputAuditLogBsDto.build();
    }

    /**
     * Returns null only for a null event, which the public method has already excluded before
     * calling.
     */
    protected InputAuditLogResourceDto untypedMessagingEventDtoToInputAuditLogResourceDto(UntypedMessagingEventDto untypedMessagingEventDto) {
        if (untypedMessagingEventDto == null) {
            return null;
        }

        InputAuditLogResourceDto.InputAuditLogResourceDtoBuilder<?, ?> inputAuditLogResourceDto = InputAuditLogResourceDto.builder();

        inputAuditLogResourceDto.id(untypedMessagingEventDto.getId());
        inputAuditLogResourceDto.name(untypedMessagingEventDto.getName());
        inputAuditLogResourceDto.title(untypedMessagingEventDto.getTitle());
        inputAuditLogResourceDto.status(untypedMessagingEventDto.getStatus());
        inputAuditLogResourceDto.category(untypedMessagingEventDto.getCategory());

        return inputAuditLogResourceDto.build();
    }

    /**
     * Copies id, username and name; a null user gives null, so the create DTO carries no user
     * object.
     */
    protected InputAuditLogUserDto messagingEventUserDtoToInputAuditLogUserDto(MessagingEventUserDto messagingEventUserDto) {
        if (messagingEventUserDto == null) {
            return null;
        }

        InputAuditLogUserDto.InputAuditLogUserDtoBuilder<?, ?> inputAuditLogUserDto = InputAuditLogUserDto.builder();

        inputAuditLogUserDto.id(messagingEventUserDto.getId());
        inputAuditLogUserDto.username(messagingEventUserDto.getUsername());
        inputAuditLogUserDto.name(messagingEventUserDto.getName());

        return inputAuditLogUserDto.build();
    }
}
