/*
 * Implements SubscribedParticipantMapper by copying id, event id, user id and both timestamps from
 * the entity onto a new DTO builder, and returns null for a null entity. subscribedPrograms is
 * never set, so it keeps the builder's default. Values pass through unchanged, with nothing
 * computed or validated.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.dto.OutputSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.dm.entity.SubscribedParticipantEntity;

import org.springframework.stereotype.Component;

@Component
public class SubscribedParticipantMapperImpl implements SubscribedParticipantMapper {

    @Override
    public OutputSubscribedParticipantDto toDto(SubscribedParticipantEntity subscribedParticipantEntity) {
        if ( subscribedParticipantEntity == null ) {
            return null;
        }

        OutputSubscribedParticipantDto.OutputSubscribedParticipantDtoBuilder outputSubscribedParticipantDto = OutputSubscribedParticipantDto.builder();

        outputSubscribedParticipantDto.id( subscribedParticipantEntity.getId() );
        outputSubscribedParticipantDto.eventId( subscribedParticipantEntity.getEventId() );
        outputSubscribedParticipantDto.userId( subscribedParticipantEntity.getUserId() );
        outputSubscribedParticipantDto.creationTime( subscribedParticipantEntity.getCreationTime() );
        outputSubscribedParticipantDto.updateTime( subscribedParticipantEntity.getUpdateTime() );

        return outputSubscribedParticipantDto.build();
    }
}
