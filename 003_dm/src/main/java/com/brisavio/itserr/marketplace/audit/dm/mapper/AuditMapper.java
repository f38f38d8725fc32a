/*
 * Declares the MapStruct contract between the audit-log DTOs and AuditLogEntity; its code is
 * generated into AuditMapperImpl as a Spring bean through the shared MapperConfiguration. The DTOs
 * nest user and resource objects, while the entity keeps them as flat prefixed fields, so each
 * mapping lists its paths explicitly.
 */
package com.brisavio.itserr.marketplace.audit.dm.mapper;

import com.brisavio.itserr.marketplace.audit.dm.dto.InputCreateAuditLogDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputAuditLogDto;
import com.brisavio.itserr.marketplace.audit.dm.entity.AuditLogEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(config = MapperConfiguration.class)
public interface AuditMapper {

    /**
     * Flattens user.* and resource.* into prefixed fields; id and creationTime are ignored so
     * incoming data can never set them.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "creationTime", ignore = true),
            @Mapping(target = "userId", source = "user.id"),
            @Mapping(target = "userUsername", source = "user.username"),
            @Mapping(target = "userName", source = "user.name"),
            @Mapping(target = "resourceId", source = "resource.id"),
            @Mapping(target = "resourceName", source = "resource.name"),
            @Mapping(target = "resourceTitle", source = "resource.title"),
            @Mapping(target = "resourceCategory", source = "resource.category"),
            @Mapping(target = "resourceStatus", source = "resource.status")
    })
    AuditLogEntity toEntity(InputCreateAuditLogDto inputCreateAuditLogDto);

    /**
     * Rebuilds the nested user and resource objects from the flat fields; id and creationTime are
     * copied because their names match.
     */
    @Mappings({
            @Mapping(target = "user.id", source = "userId"),
            @Mapping(target = "user.username", source = "userUsername"),
            @Mapping(target = "user.name", source = "userName"),
            @Mapping(target = "resource.id", source = "resourceId"),
            @Mapping(target = "resource.name", source = "resourceName"),
            @Mapping(target = "resource.title", source = "resourceTitle"),
            @Mapping(target = "resource.category", source = "resourceCategory"),
            @Mapping(target = "resource.status", source = "resourceStatus")
    })
    OutputAuditLogDto toDto(AuditLogEntity auditLogEntity);

}
