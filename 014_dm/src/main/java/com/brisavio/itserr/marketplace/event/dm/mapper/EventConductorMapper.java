/*
 * Declares the event conductor conversions under the shared MapperConfiguration: input DTO to a
 * new entity, entity to output DTO, and an in-place update of an existing entity, each matching
 * properties by name with no custom mappings.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.dto.InputEventConductorDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputEventConductorDto;
import com.brisavio.itserr.marketplace.event.dm.entity.EventConductorEntity;

import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

/**
 * Mapper for {@link EventConductorEntity} <-> event conductor DTOs.
 */
@Mapper(config = MapperConfiguration.class)
public interface EventConductorMapper {

    EventConductorEntity toEntity(InputEventConductorDto eventConductorDto);

    OutputEventConductorDto toDto(EventConductorEntity entity);

    void updateEntity(InputEventConductorDto dto, @MappingTarget EventConductorEntity entity);
}
