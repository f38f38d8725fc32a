/*
 * Converts program conductors between the input DTO, the entity and the output DTO by copying four
 * fields: first name, last name, email and orcid. toEntity and toDto return null for null input
 * and otherwise build a new object through the target's builder. updateEntity writes the same four
 * fields onto an existing entity.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.dto.InputProgramConductorDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputProgramConductorDto;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramConductorEntity;

import org.springframework.stereotype.Component;

@Component
public class ProgramConductorMapperImpl implements ProgramConductorMapper {

    @Override
    public ProgramConductorEntity toEntity(InputProgramConductorDto inputProgramConductorDto) {
        if ( inputProgramConductorDto == null ) {
            return null;
        }

        ProgramConductorEntity.ProgramConductorEntityBuilder programConductorEntity = ProgramConductorEntity.builder();

        programConductorEntity.firstName( inputProgramConductorDto.getFirstName() );
        programConductorEntity.lastName( inputProgramConductorDto.getLastName() );
        programConductorEntity.email( inputProgramConductorDto.getEmail() );
        programConductorEntity.orcid( inputProgramConductorDto.getOrcid() );

        return programConductorEntity.build();
    }

    @Override
    public OutputProgramConductorDto toDto(ProgramConductorEntity entity) {
        if ( entity == null ) {
            return null;
        }

        OutputProgramConductorDto.OutputProgramConductorDtoBuilder outputProgramConductorDto = OutputProgramConductorDto.builder();

        outputProgramConductorDto.firstName( entity.getFirstName() );
        outputProgramConductorDto.lastName( entity.getLastName() );
        outputProgramConductorDto.email( entity.getEmail() );
        outputProgramConductorDto.orcid( entity.getOrcid() );

        return outputProgramConductorDto.build();
    }

    /**
     * A null dto leaves the entity untouched. Otherwise every field is overwritten, nulls
     * included, so a dto with only some fields set blanks the others. A null entity with a
     * non-null dto throws NullPointerException.
     */
    @Override
    public void updateEntity(InputProgramConductorDto dto, ProgramConductorEntity entity) {
        if ( dto == null ) {
            return;
        }

        entity.setFirstName( dto.getFirstName() );
        entity.setLastName( dto.getLastName() );
        entity.setEmail( dto.getEmail() );
        entity.setOrcid( dto.getOrcid() );
    }
}
