/*
 * Converts between program DTOs and ProgramEntity, mapping each program conductor through the
 * injected ProgramConductorMapper. The input direction (toEntity and updateEntity) copies only
 * title, description, times, maxParticipants and conductors, and leaves id, schedule, participants
 * and the participant count alone. toDto also carries the id, the stored count and the program's
 * subscribed participants, which it converts itself. After an input mapping the conductor list is
 * never null, because a null input list becomes an empty one, while null lists in the output
 * direction stay null.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.dto.InputProgramConductorDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputProgramDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputProgramConductorDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputProgramDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputProgramSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramConductorEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramSubscribedParticipantEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A Spring bean whose only state is the injected conductor mapper.
 */
@Component
public class ProgramMapperImpl implements ProgramMapper {

    /**
     * Shared by both directions for single conductor elements.
     */
    @Autowired
    private ProgramConductorMapper programConductorMapper;

    /**
     * The conductor list is always set, empty when the input has none, since saving walks it.
     */
    @Override
    public ProgramEntity toEntity(InputProgramDto dto) {
        // A null dto gives null rather than an empty program.
        if ( dto == null ) {
            return null;
        }

        ProgramEntity.ProgramEntityBuilder<?, ?> programEntity = ProgramEntity.builder();

        programEntity.title( dto.getTitle() );
        programEntity.description( dto.getDescription() );
        programEntity.startTime( dto.getStartTime() );
        programEntity.endTime( dto.getEndTime() );
        programEntity.maxParticipants( dto.getMaxParticipants() );
        // The helper turns a null input list into an empty list, so the built entity always has a
        // conductor list.
        programEntity.programConductors( inputProgramConductorDtoListToProgramConductorEntityList( dto.getProgramConductors() ) );

        return programEntity.build();
    }

    /**
     * A null entity gives null. The count is the stored value, not the size of the participant
     * list.
     */
    @Override
    public OutputProgramDto toDto(ProgramEntity entity) {
        if ( entity == null ) {
            return null;
        }

        OutputProgramDto.OutputProgramDtoBuilder outputProgramDto = OutputProgramDto.builder();

        outputProgramDto.id( entity.getId() );
        outputProgramDto.title( entity.getTitle() );
        outputProgramDto.description( entity.getDescription() );
        outputProgramDto.startTime( entity.getStartTime() );
        outputProgramDto.endTime( entity.getEndTime() );
        outputProgramDto.maxParticipants( entity.getMaxParticipants() );
        outputProgramDto.subscribedParticipantsCount( entity.getSubscribedParticipantsCount() );
        // Unlike the input direction, a null conductor list stays null in the DTO.
        outputProgramDto.programConductors( programConductorEntityListToOutputProgramConductorDtoList( entity.getProgramConductors() ) );
        // Participants are converted by the local helpers below, not by an injected mapper.
        outputProgramDto.subscribedParticipants( programSubscribedParticipantEntityListToOutputProgramSubscribedParticipantDtoList( entity.getSubscribedParticipants() ) );

        return outputProgramDto.build();
    }

    /**
     * Overwrites every field; the conductors are cleared and refilled in place, so the entity
     * keeps its collection instance.
     */
    @Override
    public void updateEntity(InputProgramDto dto, ProgramEntity entity) {
        // A null dto leaves the entity as it was; when dto is present, entity must not be null.
        if ( dto == null ) {
            return;
        }

        // Every scalar is overwritten even when the dto value is null, so a title missing from the
        // input clears the stored one.
        entity.setTitle( dto.getTitle() );
        entity.setDescription( dto.getDescription() );
        entity.setStartTime( dto.getStartTime() );
        entity.setEndTime( dto.getEndTime() );
        entity.setMaxParticipants( dto.getMaxParticipants() );
        // Built before the entity's list is touched, so a failure while mapping one conductor
        // leaves the existing conductors in place.
        List<ProgramConductorEntity> programConductors = inputProgramConductorDtoListToProgramConductorEntityList( dto.getProgramConductors() );
        // For example, stored conductors [A, B] and input [C] give [C] in the same list object,
        // and an input with no conductors empties the list.
        if ( entity.getProgramConductors() != null ) {
            entity.getProgramConductors().clear();
            entity.getProgramConductors().addAll( programConductors );
        }
        else {
            // Reached only when the entity has no list yet, and then the freshly built list is
            // used.
            entity.setProgramConductors( programConductors );
        }
    }

    /**
     * Unlike the other helpers, a null list gives a new empty list rather than null; this is what
     * keeps conductor lists non-null on input.
     */
    protected List<ProgramConductorEntity> inputProgramConductorDtoListToProgramConductorEntityList(List<InputProgramConductorDto> list) {
        if ( list == null ) {
            return new ArrayList<ProgramConductorEntity>();
        }

        // Keeps input order, one entity per DTO, each built by the injected mapper.
        List<ProgramConductorEntity> list1 = new ArrayList<ProgramConductorEntity>( list.size() );
        for ( InputProgramConductorDto inputProgramConductorDto : list ) {
            list1.add( programConductorMapper.toEntity( inputProgramConductorDto ) );
        }

        return list1;
    }

    /**
     * A null list stays null; otherwise each conductor goes to the injected mapper in order.
     */
    protected List<OutputProgramConductorDto> programConductorEntityListToOutputProgramConductorDtoList(List<ProgramConductorEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<OutputProgramConductorDto> list1 = new ArrayList<OutputProgramConductorDto>( list.size() );
        for ( ProgramConductorEntity programConductorEntity : list ) {
            list1.add( programConductorMapper.toDto( programConductorEntity ) );
        }

        return list1;
    }

    /**
     * Only id, userId, the remote participation flag and the creation time are copied; no other
     * participant fields reach the DTO.
     */
    protected OutputProgramSubscribedParticipantDto programSubscribedParticipantEntityToOutputProgramSubscribedParticipantDto(ProgramSubscribedParticipantEntity programSubscribedParticipantEntity) {
        if ( programSubscribedParticipantEntity == null ) {
            return null;
        }

        OutputProgramSubscribedParticipantDto.OutputProgramSubscribedParticipantDtoBuilder outputProgramSubscribedParticipantDto = OutputProgramSubscribedParticipantDto.builder();

        outputProgramSubscribedParticipantDto.id( programSubscribedParticipantEntity.getId() );
        outputProgramSubscribedParticipantDto.userId( programSubscribedParticipantEntity.getUserId() );
        outputProgramSubscribedParticipantDto.remoteParticipation( programSubscribedParticipantEntity.getRemoteParticipation() );
        outputProgramSubscribedParticipantDto.creationTime( programSubscribedParticipantEntity.getCreationTime() );

        return outputProgramSubscribedParticipantDto.build();
    }

    /**
     * A null list stays null, and a null element becomes a null entry, keeping the output the same
     * length as the input.
     */
    protected List<OutputProgramSubscribedParticipantDto> programSubscribedParticipantEntityListToOutputProgramSubscribedParticipantDtoList(List<ProgramSubscribedParticipantEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<OutputProgramSubscribedParticipantDto> list1 = new ArrayList<OutputProgramSubscribedParticipantDto>( list.size() );
        for ( ProgramSubscribedParticipantEntity programSubscribedParticipantEntity : list ) {
            list1.add( programSubscribedParticipantEntityToOutputProgramSubscribedParticipantDto( programSubscribedParticipantEntity ) );
        }

        return list1;
    }
}
