/*
 * Copies a live event tree (the event, its event conductors, schedules, their programs, program
 * conductors and both kinds of subscribed participants) into the parallel archived entity types,
 * keeping ids, versions and timestamps. toArchivedEntity is the entry point and walks down through
 * the list helpers, each of which maps element by element in source order and passes a null list
 * through as null. Event conductors, schedules and programs are copied here field by field, while
 * program conductors and both kinds of participants are handed to the three injected mappers. Tags
 * and institutional pages go into new lists, so the archive holds its own list instances.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedEventConductorEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedEventEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedProgramConductorEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedProgramEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedProgramSubscribedParticipantEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedScheduleEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedSubscribedParticipantEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.EventConductorEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.EventEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramConductorEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramSubscribedParticipantEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ScheduleEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.SubscribedParticipantEntity;
import com.brisavio.itserr.marketplace.event.dm.model.InstitutionalPageModel;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A Spring bean whose only state is the three mappers injected below; it keeps nothing between
 * calls.
 */
@Component
public class ArchivedEventMapperImpl implements ArchivedEventMapper {

    /**
     * Used only by the event-level participant list helper.
     */
    @Autowired
    private ArchivedSubscribedParticipantMapper archivedSubscribedParticipantMapper;
    /**
     * Used for each program's conductors while a program is copied.
     */
    @Autowired
    private ArchivedProgramConductorMapper archivedProgramConductorMapper;
    /**
     * Used for each program's own subscribed participants while a program is copied.
     */
    @Autowired
    private ArchivedProgramSubscribedParticipantMapper archivedProgramSubscribedParticipantMapper;

    /**
     * Copies the event and all its children with their ids, versions and timestamps. The
     * participants' parent links are left for the caller; archiveTime stays unset.
     */
    @Override
    public ArchivedEventEntity toArchivedEntity(EventEntity event) {
        // A null event gives null rather than an empty archive, so callers must check the result.
        if ( event == null ) {
            return null;
        }

        // The wildcard type parameters are the builder's self-typing and need no attention here.
        ArchivedEventEntity.ArchivedEventEntityBuilder<?, ?> archivedEventEntity = ArchivedEventEntity.builder();

        // The archived row reuses the live id, so an archived event and its source share the same
        // key value.
        archivedEventEntity.id( event.getId() );
        archivedEventEntity.imageId( event.getImageId() );
        archivedEventEntity.imageUrl( event.getImageUrl() );
        archivedEventEntity.title( event.getTitle() );
        archivedEventEntity.eventLink( event.getEventLink() );
        archivedEventEntity.eventType( event.getEventType() );
        archivedEventEntity.content( event.getContent() );
        // Copied into a fresh list so later edits to the event's tags don't reach the archive;
        // when the list is null, tags stay unset.
        List<String> list = event.getTags();
        if ( list != null ) {
            archivedEventEntity.tags( new ArrayList<String>( list ) );
        }
        // Only the list is copied; the InstitutionalPageModel elements are the same objects the
        // event holds.
        List<InstitutionalPageModel> list1 = event.getInstitutionalPages();
        if ( list1 != null ) {
            archivedEventEntity.institutionalPages( new ArrayList<InstitutionalPageModel>( list1 ) );
        }
        archivedEventEntity.timezone( event.getTimezone() );
        archivedEventEntity.eventPlannerId( event.getEventPlannerId() );
        archivedEventEntity.maintainerId( event.getMaintainerId() );
        // The stored counter is copied as is, not recomputed from the participant list below.
        archivedEventEntity.subscribedParticipantsCount( event.getSubscribedParticipantsCount() );
        archivedEventEntity.startDate( event.getStartDate() );
        archivedEventEntity.endDate( event.getEndDate() );
        // Each list helper keeps the source's order and length; for example, three schedules give
        // three archived schedules in the same positions.
        archivedEventEntity.eventConductors( eventConductorEntityListToArchivedEventConductorEntityList( event.getEventConductors() ) );
        // This call descends schedule by schedule into programs, then into program conductors and
        // program participants.
        archivedEventEntity.schedules( scheduleEntityListToArchivedScheduleEntityList( event.getSchedules() ) );
        // Per the method's own note, the parent links of these participants are left for the
        // caller to set.
        archivedEventEntity.subscribedParticipants( subscribedParticipantEntityListToArchivedSubscribedParticipantEntityList( event.getSubscribedParticipants() ) );
        // Timestamps and version are copied, so the archive records the live row's last state, not
        // the moment of archiving.
        archivedEventEntity.creationTime( event.getCreationTime() );
        archivedEventEntity.updateTime( event.getUpdateTime() );
        archivedEventEntity.version( event.getVersion() );

        return archivedEventEntity.build();
    }

    /**
     * Copies one event conductor field by field, including its id, timestamps and version.
     */
    protected ArchivedEventConductorEntity eventConductorEntityToArchivedEventConductorEntity(EventConductorEntity eventConductorEntity) {
        if ( eventConductorEntity == null ) {
            return null;
        }

        ArchivedEventConductorEntity.ArchivedEventConductorEntityBuilder<?, ?> archivedEventConductorEntity = ArchivedEventConductorEntity.builder();

        archivedEventConductorEntity.id( eventConductorEntity.getId() );
        archivedEventConductorEntity.firstName( eventConductorEntity.getFirstName() );
        archivedEventConductorEntity.lastName( eventConductorEntity.getLastName() );
        archivedEventConductorEntity.email( eventConductorEntity.getEmail() );
        archivedEventConductorEntity.orcid( eventConductorEntity.getOrcid() );
        archivedEventConductorEntity.creationTime( eventConductorEntity.getCreationTime() );
        archivedEventConductorEntity.updateTime( eventConductorEntity.getUpdateTime() );
        archivedEventConductorEntity.version( eventConductorEntity.getVersion() );

        return archivedEventConductorEntity.build();
    }

    /**
     * A null list gives null, and a null element becomes a null entry, so a non-null result always
     * has as many entries as the input.
     */
    protected List<ArchivedEventConductorEntity> eventConductorEntityListToArchivedEventConductorEntityList(List<EventConductorEntity> list) {
        if ( list == null ) {
            return null;
        }

        // Sized to the input up front because the result has exactly one entry per element.
        List<ArchivedEventConductorEntity> list1 = new ArrayList<ArchivedEventConductorEntity>( list.size() );
        for ( EventConductorEntity eventConductorEntity : list ) {
            list1.add( eventConductorEntityToArchivedEventConductorEntity( eventConductorEntity ) );
        }

        return list1;
    }

    /**
     * Each element goes to the injected program conductor mapper; the result keeps the input's
     * order and size.
     */
    protected List<ArchivedProgramConductorEntity> programConductorEntityListToArchivedProgramConductorEntityList(List<ProgramConductorEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<ArchivedProgramConductorEntity> list1 = new ArrayList<ArchivedProgramConductorEntity>( list.size() );
        for ( ProgramConductorEntity programConductorEntity : list ) {
            list1.add( archivedProgramConductorMapper.toArchivedEntity( programConductorEntity ) );
        }

        return list1;
    }

    /**
     * Each program-level participant goes to the injected participant mapper, in the input's
     * order.
     */
    protected List<ArchivedProgramSubscribedParticipantEntity> programSubscribedParticipantEntityListToArchivedProgramSubscribedParticipantEntityList(List<ProgramSubscribedParticipantEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<ArchivedProgramSubscribedParticipantEntity> list1 = new ArrayList<ArchivedProgramSubscribedParticipantEntity>( list.size() );
        for ( ProgramSubscribedParticipantEntity programSubscribedParticipantEntity : list ) {
            list1.add( archivedProgramSubscribedParticipantMapper.toArchivedProgramSubscribedParticipantEntity( programSubscribedParticipantEntity ) );
        }

        return list1;
    }

    /**
     * Copies one program and, through the two list helpers, its conductors and participants; a
     * null program gives null.
     */
    protected ArchivedProgramEntity programEntityToArchivedProgramEntity(ProgramEntity programEntity) {
        if ( programEntity == null ) {
            return null;
        }

        ArchivedProgramEntity.ArchivedProgramEntityBuilder<?, ?> archivedProgramEntity = ArchivedProgramEntity.builder();

        archivedProgramEntity.id( programEntity.getId() );
        archivedProgramEntity.title( programEntity.getTitle() );
        archivedProgramEntity.description( programEntity.getDescription() );
        archivedProgramEntity.startTime( programEntity.getStartTime() );
        archivedProgramEntity.endTime( programEntity.getEndTime() );
        // maxParticipants and the participant count are copied unchanged, with no check of one
        // against the other.
        archivedProgramEntity.maxParticipants( programEntity.getMaxParticipants() );
        archivedProgramEntity.subscribedParticipantsCount( programEntity.getSubscribedParticipantsCount() );
        archivedProgramEntity.programConductors( programConductorEntityListToArchivedProgramConductorEntityList( programEntity.getProgramConductors() ) );
        archivedProgramEntity.subscribedParticipants( programSubscribedParticipantEntityListToArchivedProgramSubscribedParticipantEntityList( programEntity.getSubscribedParticipants() ) );
        archivedProgramEntity.creationTime( programEntity.getCreationTime() );
        archivedProgramEntity.updateTime( programEntity.getUpdateTime() );
        archivedProgramEntity.version( programEntity.getVersion() );

        return archivedProgramEntity.build();
    }

    /**
     * A null list gives null; otherwise the programs are copied one by one in list order.
     */
    protected List<ArchivedProgramEntity> programEntityListToArchivedProgramEntityList(List<ProgramEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<ArchivedProgramEntity> list1 = new ArrayList<ArchivedProgramEntity>( list.size() );
        for ( ProgramEntity programEntity : list ) {
            list1.add( programEntityToArchivedProgramEntity( programEntity ) );
        }

        return list1;
    }

    /**
     * Copies one schedule and, through the program list helper, all of its programs.
     */
    protected ArchivedScheduleEntity scheduleEntityToArchivedScheduleEntity(ScheduleEntity scheduleEntity) {
        if ( scheduleEntity == null ) {
            return null;
        }

        ArchivedScheduleEntity.ArchivedScheduleEntityBuilder<?, ?> archivedScheduleEntity = ArchivedScheduleEntity.builder();

        archivedScheduleEntity.id( scheduleEntity.getId() );
        // On the live schedule this value is only read from the column the event's order column
        // fills; the archive copies it as a plain value, keeping the schedule's position.
        archivedScheduleEntity.scheduleOrder( scheduleEntity.getScheduleOrder() );
        archivedScheduleEntity.startDate( scheduleEntity.getStartDate() );
        archivedScheduleEntity.startTime( scheduleEntity.getStartTime() );
        archivedScheduleEntity.endTime( scheduleEntity.getEndTime() );
        archivedScheduleEntity.locationCity( scheduleEntity.getLocationCity() );
        archivedScheduleEntity.locationRegion( scheduleEntity.getLocationRegion() );
        archivedScheduleEntity.locationCountry( scheduleEntity.getLocationCountry() );
        archivedScheduleEntity.locationZipCode( scheduleEntity.getLocationZipCode() );
        // The programs keep their list order, which on the live schedule is held by the program
        // order column.
        archivedScheduleEntity.programs( programEntityListToArchivedProgramEntityList( scheduleEntity.getPrograms() ) );
        archivedScheduleEntity.creationTime( scheduleEntity.getCreationTime() );
        archivedScheduleEntity.updateTime( scheduleEntity.getUpdateTime() );
        archivedScheduleEntity.version( scheduleEntity.getVersion() );

        return archivedScheduleEntity.build();
    }

    /**
     * A null list gives null; otherwise the schedules are copied in list order, keeping their
     * positions.
     */
    protected List<ArchivedScheduleEntity> scheduleEntityListToArchivedScheduleEntityList(List<ScheduleEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<ArchivedScheduleEntity> list1 = new ArrayList<ArchivedScheduleEntity>( list.size() );
        for ( ScheduleEntity scheduleEntity : list ) {
            list1.add( scheduleEntityToArchivedScheduleEntity( scheduleEntity ) );
        }

        return list1;
    }

    /**
     * Event-level participants are delegated, so any parent link they need is set neither here nor
     * by toArchivedEntity.
     */
    protected List<ArchivedSubscribedParticipantEntity> subscribedParticipantEntityListToArchivedSubscribedParticipantEntityList(List<SubscribedParticipantEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<ArchivedSubscribedParticipantEntity> list1 = new ArrayList<ArchivedSubscribedParticipantEntity>( list.size() );
        for ( SubscribedParticipantEntity subscribedParticipantEntity : list ) {
            // The result keeps the source list's order.
            list1.add( archivedSubscribedParticipantMapper.toArchivedSubscribedParticipantEntity( subscribedParticipantEntity ) );
        }

        return list1;
    }
}
