/*
 * Implements AuditMapper with plain builder calls, converting between the nested audit-log DTOs
 * and the flat AuditLogEntity. toEntity reads each user and resource field through a small
 * null-guarded helper, so a missing user or resource yields null fields rather than an exception.
 * toDto goes the other way, building the user and resource DTOs from the prefixed entity fields.
 * Both methods copy the additional-data map into a new LinkedHashMap and return null for null
 * input.
 */
package com.brisavio.itserr.marketplace.audit.dm.mapper;

import com.brisavio.itserr.marketplace.audit.dm.dto.InputAuditLogResourceDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.InputAuditLogUserDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.InputCreateAuditLogDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputAuditLogDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputAuditLogResourceDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputAuditLogUserDto;
import com.brisavio.itserr.marketplace.audit.dm.entity.AuditLogEntity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean, matching the spring component model set in MapperConfiguration, so
 * callers inject it through the AuditMapper type.
 */
@Component
public class AuditMapperImpl implements AuditMapper {

    @Override
    public AuditLogEntity toEntity(
            InputCreateAuditLogDto inputCreateAuditLogDto
    ) {
        if ( inputCreateAuditLogDto == null ) {
            return null;
        }

        // The builder starts empty; id and creationTime are never set in this method.
        AuditLogEntity.AuditLogEntityBuilder<?, ?> auditLogEntity = AuditLogEntity.builder();

        // Each helper returns null when its nested object is absent; e.g. a null user with
        // resource {id "r1", name "n"} gives three null user fields, resourceId "r1", resourceName
        // "n", and null title, category and status.
        auditLogEntity.userId( inputCreateAuditLogDtoUserId( inputCreateAuditLogDto ) );
        auditLogEntity.userUsername( inputCreateAuditLogDtoUserUsername( inputCreateAuditLogDto ) );
        auditLogEntity.userName( inputCreateAuditLogDtoUserName( inputCreateAuditLogDto ) );
        auditLogEntity.resourceId( inputCreateAuditLogDtoResourceId( inputCreateAuditLogDto ) );
        auditLogEntity.resourceName( inputCreateAuditLogDtoResourceName( inputCreateAuditLogDto ) );
        auditLogEntity.resourceTitle( inputCreateAuditLogDtoResourceTitle( inputCreateAuditLogDto ) );
        auditLogEntity.resourceCategory( inputCreateAuditLogDtoResourceCategory( inputCreateAuditLogDto ) );
        auditLogEntity.resourceStatus( inputCreateAuditLogDtoResourceStatus( inputCreateAuditLogDto ) );
        auditLogEntity.eventId( inputCreateAuditLogDto.getEventId() );
        auditLogEntity.eventSource( inputCreateAuditLogDto.getEventSource() );
        auditLogEntity.eventType( inputCreateAuditLogDto.getEventType() );
        auditLogEntity.eventMessage( inputCreateAuditLogDto.getEventMessage() );
        // Copies the map into a new LinkedHashMap so the entity does not share the caller's map;
        // the copy is shallow, so the values themselves are shared, and it keeps the source map's
        // iteration order. A null map leaves the builder field unset.
        Map<String, Object> map = inputCreateAuditLogDto.getEventAdditionalData();
        if ( map != null ) {
            auditLogEntity.eventAdditionalData( new LinkedHashMap<String, Object>( map ) );
        }
        auditLogEntity.eventActionTime( inputCreateAuditLogDto.getEventActionTime() );
        auditLogEntity.eventCreationTime( inputCreateAuditLogDto.getEventCreationTime() );

        return auditLogEntity.build();
    }

    @Override
    public OutputAuditLogDto toDto(
            AuditLogEntity auditLogEntity
    ) {
        if ( auditLogEntity == null ) {
            return null;
        }

        // Unlike toEntity, this copies id and creationTime through, so the caller sees the stored
        // identity and time.
        OutputAuditLogDto.OutputAuditLogDtoBuilder<?, ?> outputAuditLogDto = OutputAuditLogDto.builder();

        // The helpers check only the entity, which is already non-null here, so user and resource
        // are always present in the output, even when every field inside them is null.
        outputAuditLogDto.user( auditLogEntityToOutputAuditLogUserDto( auditLogEntity ) );
        outputAuditLogDto.resource( auditLogEntityToOutputAuditLogResourceDto( auditLogEntity ) );
        outputAuditLogDto.id( auditLogEntity.getId() );
        outputAuditLogDto.eventId( auditLogEntity.getEventId() );
        outputAuditLogDto.eventSource( auditLogEntity.getEventSource() );
        outputAuditLogDto.eventType( auditLogEntity.getEventType() );
        outputAuditLogDto.eventMessage( auditLogEntity.getEventMessage() );
        // Same shallow copy as in toEntity, detaching the DTO's map from the entity's.
        Map<String, Object> map = auditLogEntity.getEventAdditionalData();
        if ( map != null ) {
            outputAuditLogDto.eventAdditionalData( new LinkedHashMap<String, Object>( map ) );
        }
        outputAuditLogDto.eventActionTime( auditLogEntity.getEventActionTime() );
        outputAuditLogDto.eventCreationTime( auditLogEntity.getEventCreationTime() );
        outputAuditLogDto.creationTime( auditLogEntity.getCreationTime() );

        return outputAuditLogDto.build();
    }

    /**
     * The eight helpers below share one pattern: fetch the nested object, return null if it is
     * absent, otherwise return one of its fields; each helper calls getUser or getResource again.
     */
    private UUID inputCreateAuditLogDtoUserId(InputCreateAuditLogDto inputCreateAuditLogDto) {
        InputAuditLogUserDto user = inputCreateAuditLogDto.getUser();
        if ( user == null ) {
            return null;
        }
        return user.getId();
    }

    private String inputCreateAuditLogDtoUserUsername(InputCreateAuditLogDto inputCreateAuditLogDto) {
        InputAuditLogUserDto user = inputCreateAuditLogDto.getUser();
        if ( user == null ) {
            return null;
        }
        return user.getUsername();
    }

    private String inputCreateAuditLogDtoUserName(InputCreateAuditLogDto inputCreateAuditLogDto) {
        InputAuditLogUserDto user = inputCreateAuditLogDto.getUser();
        if ( user == null ) {
            return null;
        }
        return user.getName();
    }

    /**
     * The resource id is read as a String, unlike the user id, which is a UUID.
     */
    private String inputCreateAuditLogDtoResourceId(InputCreateAuditLogDto inputCreateAuditLogDto) {
        InputAuditLogResourceDto resource = inputCreateAuditLogDto.getResource();
        if ( resource == null ) {
            return null;
        }
        return resource.getId();
    }

    private String inputCreateAuditLogDtoResourceName(InputCreateAuditLogDto inputCreateAuditLogDto) {
        InputAuditLogResourceDto resource = inputCreateAuditLogDto.getResource();
        if ( resource == null ) {
            return null;
        }
        return resource.getName();
    }

    private String inputCreateAuditLogDtoResourceTitle(InputCreateAuditLogDto inputCreateAuditLogDto) {
        InputAuditLogResourceDto resource = inputCreateAuditLogDto.getResource();
        if ( resource == null ) {
            return null;
        }
        return resource.getTitle();
    }

    private String inputCreateAuditLogDtoResourceCategory(InputCreateAuditLogDto inputCreateAuditLogDto) {
        InputAuditLogResourceDto resource = inputCreateAuditLogDto.getResource();
        if ( resource == null ) {
            return null;
        }
        return resource.getCategory();
    }

    private String inputCreateAuditLogDtoResourceStatus(InputCreateAuditLogDto inputCreateAuditLogDto) {
        InputAuditLogResourceDto resource = inputCreateAuditLogDto.getResource();
        if ( resource == null ) {
            return null;
        }
        return resource.getStatus();
    }

    /**
     * The null check only matters for a direct call; when called from toDto the entity is never
     * null, so this always returns a built DTO.
     */
    protected OutputAuditLogUserDto auditLogEntityToOutputAuditLogUserDto(AuditLogEntity auditLogEntity) {
        if ( auditLogEntity == null ) {
            return null;
        }

        OutputAuditLogUserDto.OutputAuditLogUserDtoBuilder<?, ?> outputAuditLogUserDto = OutputAuditLogUserDto.builder();

        outputAuditLogUserDto.id( auditLogEntity.getUserId() );
        outputAuditLogUserDto.username( auditLogEntity.getUserUsername() );
        outputAuditLogUserDto.name( auditLogEntity.getUserName() );

        return outputAuditLogUserDto.build();
    }

    /**
     * Same shape as the user helper, copying the five resource fields from their prefixed entity
     * counterparts.
     */
    protected OutputAuditLogResourceDto auditLogEntityToOutputAuditLogResourceDto(AuditLogEntity auditLogEntity) {
        if ( auditLogEntity == null ) {
            return null;
        }

        OutputAuditLogResourceDto.OutputAuditLogResourceDtoBuilder<?, ?> outputAuditLogResourceDto = OutputAuditLogResourceDto.builder();

        outputAuditLogResourceDto.id( auditLogEntity.getResourceId() );
        outputAuditLogResourceDto.name( auditLogEntity.getResourceName() );
        outputAuditLogResourceDto.title( auditLogEntity.getResourceTitle() );
        outputAuditLogResourceDto.category( auditLogEntity.getResourceCategory() );
        outputAuditLogResourceDto.status( auditLogEntity.getResourceStatus() );

        return outputAuditLogResourceDto.build();
    }

}
