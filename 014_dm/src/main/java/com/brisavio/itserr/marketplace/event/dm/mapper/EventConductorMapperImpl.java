/*
 * Converts between event conductor entities and their input and output DTOs using the same four
 * fields in each direction: first name, last name, email and ORCID. toEntity builds a new entity
 * from input, toDto builds output from an entity, and updateEntity writes input values onto an
 * existing entity in place.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.dto.InputEventConductorDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputEventConductorDto;
import com.brisavio.itserr.marketplace.event.dm.entity.EventConductorEntity;

import org.springframework.stereotype.Component;

@Component
public class EventConductorMapperImpl implements EventConductorMapper {

    @Override
    public EventConductorEntity toEntity(InputEventConductorDto eventConductorDto) {
        // A null DTO gives a null entity.
        if ( eventConductorDto == null ) {
            return null;
        }

        // Only the four personal fields are set; the id and any other entity state are left to the
        // builder's defaults.
        EventConductorEntity.EventConductorEntityBuilder<?, ?> eventConductorEntity = EventConductorEntity.builder();

        eventConductorEntity.firstName( eventConductorDto.getFirstName() );
        eventConductorEntity.lastName( eventConductorDto.getLastName() );
        eventConductorEntity.email( eventConductorDto.getEmail() );
        eventConductorEntity.orcid( eventConductorDto.getOrcid() );

        return eventConductorEntity.build();
    }

    @Override
    public OutputEventConductorDto toDto(EventConductorEntity entity) {
        // A null entity gives a null DTO.
        if ( entity == null ) {
            return null;
        }

        OutputEventConductorDto.OutputEventConductorDtoBuilder<?, ?> outputEventConductorDto = OutputEventConductorDto.builder();

        outputEventConductorDto.firstName( entity.getFirstName() );
        outputEventConductorDto.lastName( entity.getLastName() );
        outputEventConductorDto.email( entity.getEmail() );
        outputEventConductorDto.orcid( entity.getOrcid() );

        return outputEventConductorDto.build();
    }

    @Override
    public void updateEntity(InputEventConductorDto dto, EventConductorEntity entity) {
        // A null DTO leaves the entity untouched; a non-null DTO with a null entity throws
        // NullPointerException at the first setter.
        if ( dto == null ) {
            return;
        }

        // Every field is overwritten, nulls included, so a DTO whose email is null clears the
        // stored email instead of keeping it.
        entity.setFirstName( dto.getFirstName() );
        entity.setLastName( dto.getLastName() );
        entity.setEmail( dto.getEmail() );
        entity.setOrcid( dto.getOrcid() );
    }
}
