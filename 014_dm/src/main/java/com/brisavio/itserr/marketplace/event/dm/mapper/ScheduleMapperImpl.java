/*
 * Converts schedules between the API's input and output DTOs and ScheduleEntity, and copies input
 * fields onto an existing entity for updates. The nested input location is flattened into four
 * location columns by the dtoLocation helpers and rebuilt as an OutputLocationDto on the way out.
 * Programs are converted one at a time through the injected ProgramMapper, in both directions. A
 * null top-level argument gives null or, for updateEntity, no change.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.dto.InputLocationDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputProgramDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputScheduleDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputLocationDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputProgramDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputScheduleDto;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ScheduleMapperImpl implements ScheduleMapper {

    /**
     * Converts each program in toEntity and toDto; Spring fills it by field injection, so program
     * lists are mapped only on an instance the container created.
     */
    @Autowired
    private ProgramMapper programMapper;

    /**
     * The program list is always set, empty when the input has none, so that a later update can
     * append programs to it.
     */
    @Override
    public ScheduleEntity toEntity(InputScheduleDto dto) {
        if ( dto == null ) {
            return null;
        }

        // No id is passed to the builder, so an entity built here carries no id from the input.
        ScheduleEntity.ScheduleEntityBuilder<?, ?> scheduleEntity = ScheduleEntity.builder();

        // Each helper checks the input location for null, so a schedule sent without a location
        // gives four null location columns rather than an error.
        scheduleEntity.locationCity( dtoLocationCity( dto ) );
        scheduleEntity.locationRegion( dtoLocationRegion( dto ) );
        scheduleEntity.locationCountry( dtoLocationCountry( dto ) );
        scheduleEntity.locationZipCode( dtoLocationZipCode( dto ) );
        scheduleEntity.startDate( dto.getStartDate() );
        scheduleEntity.startTime( dto.getStartTime() );
        scheduleEntity.endTime( dto.getEndTime() );
        scheduleEntity.programs( inputProgramDtoListToProgramEntityList( dto.getPrograms() ) );

        return scheduleEntity.build();
    }

    @Override
    public List<ScheduleEntity> toEntityList(List<InputScheduleDto> dtos) {
        // A null list gives null, while a null element inside a list becomes a null entry, since
        // toEntity returns null for it.
        if ( dtos == null ) {
            return null;
        }

        List<ScheduleEntity> list = new ArrayList<ScheduleEntity>( dtos.size() );
        for ( InputScheduleDto inputScheduleDto : dtos ) {
            list.add( toEntity( inputScheduleDto ) );
        }

        return list;
    }

    @Override
    public OutputScheduleDto toDto(ScheduleEntity entity) {
        if ( entity == null ) {
            return null;
        }

        OutputScheduleDto.OutputScheduleDtoBuilder outputScheduleDto = OutputScheduleDto.builder();

        // The location object is always built here, so a schedule whose four columns are all null
        // still gets a location whose fields are all null.
        outputScheduleDto.location( scheduleEntityToOutputLocationDto( entity ) );
        outputScheduleDto.id( entity.getId() );
        outputScheduleDto.startDate( entity.getStartDate() );
        outputScheduleDto.startTime( entity.getStartTime() );
        outputScheduleDto.endTime( entity.getEndTime() );
        // Unlike toEntity, a null program list on the entity stays null in the output.
        outputScheduleDto.programs( programEntityListToOutputProgramDtoList( entity.getPrograms() ) );

        return outputScheduleDto.build();
    }

    /**
     * Overwrites the schedule's own fields, the location included; the programs are left alone.
     */
    @Override
    public void updateEntity(InputScheduleDto dto, ScheduleEntity entity) {
        // A null dto leaves the entity untouched; the entity itself must be non-null, because it
        // is dereferenced right below.
        if ( dto == null ) {
            return;
        }

        // An update without a location clears all four stored columns, because each helper returns
        // null when the location is missing; existing values are not kept.
        entity.setLocationCity( dtoLocationCity( dto ) );
        entity.setLocationRegion( dtoLocationRegion( dto ) );
        entity.setLocationCountry( dtoLocationCountry( dto ) );
        entity.setLocationZipCode( dtoLocationZipCode( dto ) );
        entity.setStartDate( dto.getStartDate() );
        entity.setStartTime( dto.getStartTime() );
        entity.setEndTime( dto.getEndTime() );
    }

    private String dtoLocationCity(InputScheduleDto inputScheduleDto) {
        InputLocationDto location = inputScheduleDto.getLocation();
        if ( location == null ) {
            return null;
        }
        return location.getCity();
    }

    private String dtoLocationRegion(InputScheduleDto inputScheduleDto) {
        InputLocationDto location = inputScheduleDto.getLocation();
        if ( location == null ) {
            return null;
        }
        return location.getRegion();
    }

    private String dtoLocationCountry(InputScheduleDto inputScheduleDto) {
        InputLocationDto location = inputScheduleDto.getLocation();
        if ( location == null ) {
            return null;
        }
        return location.getCountry();
    }

    private String dtoLocationZipCode(InputScheduleDto inputScheduleDto) {
        InputLocationDto location = inputScheduleDto.getLocation();
        if ( location == null ) {
            return null;
        }
        return location.getZipCode();
    }

    /**
     * Null becomes a new, empty, modifiable list. For example, a schedule sent with no programs
     * gets an empty list, and one sent with two programs gets a list of two converted in input
     * order.
     */
    protected List<ProgramEntity> inputProgramDtoListToProgramEntityList(List<InputProgramDto> list) {
        if ( list == null ) {
            return new ArrayList<ProgramEntity>();
        }

        List<ProgramEntity> list1 = new ArrayList<ProgramEntity>( list.size() );
        for ( InputProgramDto inputProgramDto : list ) {
            list1.add( programMapper.toEntity( inputProgramDto ) );
        }

        return list1;
    }

    /**
     * The check only covers a null entity; a non-null entity always yields a location object.
     */
    protected OutputLocationDto scheduleEntityToOutputLocationDto(ScheduleEntity scheduleEntity) {
        if ( scheduleEntity == null ) {
            return null;
        }

        OutputLocationDto.OutputLocationDtoBuilder outputLocationDto = OutputLocationDto.builder();

        outputLocationDto.city( scheduleEntity.getLocationCity() );
        outputLocationDto.region( scheduleEntity.getLocationRegion() );
        outputLocationDto.country( scheduleEntity.getLocationCountry() );
        outputLocationDto.zipCode( scheduleEntity.getLocationZipCode() );

        return outputLocationDto.build();
    }

    protected List<OutputProgramDto> programEntityListToOutputProgramDtoList(List<ProgramEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<OutputProgramDto> list1 = new ArrayList<OutputProgramDto>( list.size() );
        for ( ProgramEntity programEntity : list ) {
            list1.add( programMapper.toDto( programEntity ) );
        }

        return list1;
    }
}
