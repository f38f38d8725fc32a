package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.dto.InputProgramDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputProgramDto;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;

/**
 * Mapper for {@link ProgramEntity} <-> program DTOs; conductors go through ProgramConductorMapper.
 */
@Mapper(config = MapperConfiguration.class, uses = ProgramConductorMapper.class)
public interface ProgramMapper {

    /**
     * Identity, timestamps, version, the owning schedule and the participants are never taken from
     * input.
     */
    @Mapping(target = "schedule", ignore = true)
    @Mapping(target = "subscribedParticipants", ignore = true)
    @Mapping(target = "subscribedParticipantsCount", ignore = true)
    ProgramEntity toEntity(InputProgramDto dto);

    OutputProgramDto toDto(ProgramEntity entity);

    /**
     * The conductors are replaced by the input's, in place.
     */
    @Mapping(target = "schedule", ignore = true)
    @Mapping(target = "subscribedParticipants", ignore = true)
    @Mapping(target = "subscribedParticipantsCount", ignore = true)
    void updateEntity(InputProgramDto dto, @MappingTarget ProgramEntity entity);
}
