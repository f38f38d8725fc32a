/*
 * Implements FailedMessageMapper by copying same-named fields between the failed-message DTOs and
 * FailedMessageEntity through their builders. toEntity produces a new, unsaved entity with no id
 * or creation time, leaving the creation time to the entity's prePersist. toDto copies the stored
 * id back out. Both methods return null for null input and copy the filter map rather than sharing
 * it.
 */
package com.brisavio.itserr.marketplace.audit.dm.mapper;

import com.brisavio.itserr.marketplace.audit.dm.dto.InputFailedMessageDto;
import com.brisavio.itserr.marketplace.audit.dm.dto.OutputFailedMessageDto;
import com.brisavio.itserr.marketplace.audit.dm.entity.FailedMessageEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class FailedMessageMapperImpl implements FailedMessageMapper {

    @Override
    public FailedMessageEntity toEntity(
            InputFailedMessageDto inputFailedMessageDto
    ) {
        if ( inputFailedMessageDto == null ) {
            return null;
        }

        FailedMessageEntity.FailedMessageEntityBuilder<?, ?> failedMessageEntity = FailedMessageEntity.builder();

        failedMessageEntity.eventType( inputFailedMessageDto.getEventType() );
        failedMessageEntity.source( inputFailedMessageDto.getSource() );
        failedMessageEntity.userId( inputFailedMessageDto.getUserId() );
        // A shallow copy into a new LinkedHashMap keeps the entity from sharing the caller's map;
        // a null map leaves the field unset.
        Map<String, String> map = inputFailedMessageDto.getFilterProperties();
        if ( map != null ) {
            failedMessageEntity.filterProperties( new LinkedHashMap<String, String>( map ) );
        }
        failedMessageEntity.messageKey( inputFailedMessageDto.getMessageKey() );
        // messageData is passed through as the raw String that the entity writes to its JSON
        // column.
        failedMessageEntity.messageData( inputFailedMessageDto.getMessageData() );
        failedMessageEntity.streamName( inputFailedMessageDto.getStreamName() );

        return failedMessageEntity.build();
    }

    @Override
    public OutputFailedMessageDto toDto(
            FailedMessageEntity failedMessageEntity
    ) {
        if ( failedMessageEntity == null ) {
            return null;
        }

        OutputFailedMessageDto.OutputFailedMessageDtoBuilder<?, ?> outputFailedMessageDto = OutputFailedMessageDto.builder();

        // id comes from the stored entity; creationTime is not copied to the output DTO.
        outputFailedMessageDto.id( failedMessageEntity.getId() );
        outputFailedMessageDto.eventType( failedMessageEntity.getEventType() );
        outputFailedMessageDto.source( failedMessageEntity.getSource() );
        outputFailedMessageDto.userId( failedMessageEntity.getUserId() );
        Map<String, String> map = failedMessageEntity.getFilterProperties();
        if ( map != null ) {
            outputFailedMessageDto.filterProperties( new LinkedHashMap<String, String>( map ) );
        }
        outputFailedMessageDto.messageKey( failedMessageEntity.getMessageKey() );
        outputFailedMessageDto.messageData( failedMessageEntity.getMessageData() );
        outputFailedMessageDto.streamName( failedMessageEntity.getStreamName() );

        return outputFailedMessageDto.build();
    }

}
