/*
 * Declares the MapStruct contract for converting failed-message DTOs to and from
 * FailedMessageEntity; its code is generated into FailedMessageMapperImpl.
 */
package com.brisavio.itserr.marketplace.audit.dm.mapper;

import com.brisavio.itserr.marketplace.audit.dm.dto.InputFailedMessageDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputFailedMessageDto;
import com.brisavio.itserr.marketplace.audit.dm.entity.FailedMessageEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(config = MapperConfiguration.class)
public interface FailedMessageMapper {

    /**
     * id and creationTime are left unset, so the entity's prePersist stamps the time.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "creationTime", ignore = true)
    })
    FailedMessageEntity toEntity(InputFailedMessageDto inputFailedMessageDto);

    /**
     * All fields map by matching names, with no nested paths.
     */
    OutputFailedMessageDto toDto(FailedMessageEntity failedMessageEntity);

}
