/*
 * Declares the program conductor conversions: input DTO to a new entity, entity to output DTO, and
 * an in-place update. All properties are matched by name under the shared MapperConfiguration, and
 * ProgramMapperImpl calls toEntity and toDto once for each conductor of a program.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.dto.InputProgramConductorDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputProgramConductorDto;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramConductorEntity;

import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

/**
 * Mapper for {@link ProgramConductorEntity} <-> program conductor DTOs.
 */
@Mapper(config = MapperConfiguration.class)
public interface ProgramConductorMapper {

    ProgramConductorEntity toEntity(InputProgramConductorDto inputProgramConductorDto);

    OutputProgramConductorDto toDto(ProgramConductorEntity entity);

    void updateEntity(InputProgramConductorDto dto, @MappingTarget ProgramConductorEntity entity);
}
