/*
 * Declares, for MapStruct and Spring injection, the one-way conversion of a subscribed participant
 * entity to its output DTO, with subscribedPrograms left unfilled.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.dto.OutputSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.dm.entity.SubscribedParticipantEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(
        config = MapperConfiguration.class
)
public interface SubscribedParticipantMapper {

    @Mapping(target = "subscribedPrograms", ignore = true)
    OutputSubscribedParticipantDto toDto(SubscribedParticipantEntity entity);

}
