/*
 * Converts events between the API's input and output DTOs and the persisted EventEntity in three
 * ways: it builds a new entity from a create request, builds a response DTO from an entity, and
 * overwrites an existing entity from an update request. Nested collections go to the injected
 * schedule, conductor and participant mappers one element at a time. Images and institutional
 * pages are converted by helpers in this class. A second response builder takes conductors,
 * schedules and participants from a separately loaded DefaultEventService.Associations object
 * instead of from the entity. toEntity and toDto return null, and updateEntity does nothing, when
 * the source argument is null.
 */
package com.brisavio.itserr.marketplace.event.dm.mapper;

import com.brisavio.itserr.marketplace.event.dm.dto.InputCreateEventDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputEventConductorDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputImageDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputUpdateEventDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputEventConductorDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputImageDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputScheduleDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.dm.entity.EventConductorEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.EventEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ScheduleEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.SubscribedParticipantEntity;
import com.brisavio.itserr.marketplace.event.dm.model.InstitutionalPageModel;
import com.brisavio.itserr.marketplace.event.dm.service.impl.DefaultEventService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose three mapper fields are filled by field injection, so it has to come from the
 * container; an instance built with new would throw NullPointerException in the helpers that
 * delegate to those mappers.
 */
@Component
public class EventMapperImpl implements EventMapper {

    /**
     * Converts the schedule list on create and each schedule entity on output.
     */
    @Autowired
    private ScheduleMapper scheduleMapper;
    /**
     * Applied to each event conductor, in both directions.
     */
    @Autowired
    private EventConductorMapper eventConductorMapper;
    /**
     * Used only on output; participants are never built from input here.
     */
    @Autowired
    private SubscribedParticipantMapper subscribedParticipantMapper;

    /**
     * Creates a new, unsaved entity from a create request. Only content fields are set: id, start
     * and end dates, participants, planner and maintainer ids, timestamps and the participant
     * count are not touched and keep whatever the builder defaults to.
     */
    @Override
    public EventEntity toEntity(InputCreateEventDto inputCreateEventDto) {
        if ( inputCreateEventDto == null ) {
            return null;
        }

        EventEntity.EventEntityBuilder eventEntity = EventEntity.builder();

        // The nested image is flattened into two fields, and a request without an image gives null
        // for both id and url.
        eventEntity.imageId( inputCreateEventDtoImageId( inputCreateEventDto ) );
        eventEntity.imageUrl( inputCreateEventDtoImageUrl( inputCreateEventDto ) );
        eventEntity.title( inputCreateEventDto.getTitle() );
        eventEntity.eventLink( inputCreateEventDto.getEventLink() );
        eventEntity.eventType( inputCreateEventDto.getEventType() );
        eventEntity.content( inputCreateEventDto.getContent() );
        // Tags are copied into a fresh ArrayList so later changes to the request list do not reach
        // the entity; a null list leaves the builder's tags default in place.
        List<String> list = inputCreateEventDto.getTags();
        if ( list != null ) {
            eventEntity.tags( new ArrayList<String>( list ) );
        }
        // Both collection helpers return null for a null list; otherwise they keep the size and
        // order and map each element on its own.
        eventEntity.institutionalPages( inputInstitutionalPageDtoListToInstitutionalPageModelList( inputCreateEventDto.getInstitutionalPages() ) );
        eventEntity.timezone( inputCreateEventDto.getTimezone() );
        eventEntity.eventConductors( inputEventConductorDtoListToEventConductorEntityList( inputCreateEventDto.getEventConductors() ) );
        // ScheduleMapper ignores each schedule's event link, event id and order, so these stay
        // unset on the resulting schedule entities.
        eventEntity.schedules( scheduleMapper.toEntityList(inputCreateEventDto.getSchedules()) );

        return eventEntity.build();
    }

    /**
     * Builds a full response from the entity alone, including its conductors, schedules and
     * participants, each converted by the matching mapper.
     */
    @Override
    public OutputEventDto toDto(EventEntity eventEntity) {
        if ( eventEntity == null ) {
            return null;
        }

        OutputEventDto.OutputEventDtoBuilder outputEventDto = OutputEventDto.builder();

        // The image DTO is always created here because the entity is known to be non-null, so an
        // event with no image gets an image object whose id and url are both null rather than a
        // null image.
        outputEventDto.image( eventEntityToOutputImageDto( eventEntity ) );
        outputEventDto.id( eventEntity.getId() );
        outputEventDto.title( eventEntity.getTitle() );
        outputEventDto.eventLink( eventEntity.getEventLink() );
        outputEventDto.eventType( eventEntity.getEventType() );
        outputEventDto.content( eventEntity.getContent() );
        outputEventDto.subscribedParticipantsCount( eventEntity.getSubscribedParticipantsCount() );
        List<String> list = eventEntity.getTags();
        if ( list != null ) {
            outputEventDto.tags( new ArrayList<String>( list ) );
        }
        outputEventDto.institutionalPages( institutionalPageModelListToOutputInstitutionalPageDtoList( eventEntity.getInstitutionalPages() ) );
        outputEventDto.timezone( eventEntity.getTimezone() );
        outputEventDto.startDate( eventEntity.getStartDate() );
        outputEventDto.endDate( eventEntity.getEndDate() );
        outputEventDto.eventConductors( eventConductorEntityListToOutputEventConductorDtoList( eventEntity.getEventConductors() ) );
        outputEventDto.schedules( scheduleEntityListToOutputScheduleDtoList(eventEntity.getSchedules()) );
        outputEventDto.subscribedParticipants( subscribedParticipantEntityListToOutputSubscribedParticipantDtoList( eventEntity.getSubscribedParticipants() ) );
        outputEventDto.eventPlannerId( eventEntity.getEventPlannerId() );
        outputEventDto.maintainerId( eventEntity.getMaintainerId() );
        outputEventDto.creationTime( eventEntity.getCreationTime() );
        outputEventDto.updateTime( eventEntity.getUpdateTime() );

        return outputEventDto.build();
    }

    /**
     * Builds the same response as toDto, but takes conductors, schedules and participants as
     * already-mapped DTO lists from associations and ignores the entity's own collections. Either
     * argument may be null: with only associations the result holds just those three lists, and
     * with only the entity those lists stay unset.
     */
    @Override
    public OutputEventDto toDtoWithAssociations(EventEntity eventEntity, DefaultEventService.Associations associations) {
        // Null is returned only when both sources are missing.
        if ( eventEntity == null && associations == null ) {
            return null;
        }

        OutputEventDto.OutputEventDtoBuilder outputEventDto = OutputEventDto.builder();

        if ( eventEntity != null ) {
            outputEventDto.image( eventEntityToOutputImageDto1( eventEntity ) );
            outputEventDto.id( eventEntity.getId() );
            outputEventDto.title( eventEntity.getTitle() );
            outputEventDto.eventLink( eventEntity.getEventLink() );
            outputEventDto.eventType( eventEntity.getEventType() );
            outputEventDto.content( eventEntity.getContent() );
            outputEventDto.subscribedParticipantsCount( eventEntity.getSubscribedParticipantsCount() );
            List<String> list = eventEntity.getTags();
            if ( list != null ) {
                outputEventDto.tags( new ArrayList<String>( list ) );
            }
            outputEventDto.institutionalPages( institutionalPageModelListToOutputInstitutionalPageDtoList( eventEntity.getInstitutionalPages() ) );
            outputEventDto.timezone( eventEntity.getTimezone() );
            outputEventDto.startDate( eventEntity.getStartDate() );
            outputEventDto.endDate( eventEntity.getEndDate() );
            outputEventDto.eventPlannerId( eventEntity.getEventPlannerId() );
            outputEventDto.maintainerId( eventEntity.getMaintainerId() );
            outputEventDto.creationTime( eventEntity.getCreationTime() );
            outputEventDto.updateTime( eventEntity.getUpdateTime() );
        }
        // Each list is copied shallowly: the list is new but holds the same DTO objects as
        // associations. A null list leaves that field unset.
        if ( associations != null ) {
            List<OutputEventConductorDto> eventConductors = associations.getEventConductors();
            if ( eventConductors != null ) {
                outputEventDto.eventConductors( new ArrayList<OutputEventConductorDto>( eventConductors ) );
            }
            List<OutputScheduleDto> schedules = associations.getSchedules();
            if ( schedules != null ) {
                outputEventDto.schedules( new ArrayList<OutputScheduleDto>( schedules ) );
            }
            List<OutputSubscribedParticipantDto> subscribedParticipants = associations.getSubscribedParticipants();
            if ( subscribedParticipants != null ) {
                outputEventDto.subscribedParticipants( new ArrayList<OutputSubscribedParticipantDto>( subscribedParticipants ) );
            }
        }

        return outputEventDto.build();
    }

    /**
     * Overwrites an existing entity in place from an update request. Scalar fields are replaced
     * even when the request value is null, so a missing title or timezone clears the stored one.
     * Conductors, schedules, participants, dates and ids are left as they are. entity must be
     * non-null whenever dto is non-null, or the first setter throws NullPointerException.
     */
    @Override
    public void updateEntity(InputUpdateEventDto dto, EventEntity entity) {
        if ( dto == null ) {
            return;
        }

        // A request without an image clears both the stored image id and the url.
        entity.setImageId( dtoImageId( dto ) );
        entity.setImageUrl( dtoImageUrl( dto ) );
        entity.setTitle( dto.getTitle() );
        entity.setEventLink( dto.getEventLink() );
        entity.setEventType( dto.getEventType() );
        entity.setContent( dto.getContent() );
        // When the entity already has a tag list, its contents are replaced in place so the same
        // list object stays attached; for example stored [a, b] with requested [c] becomes [c] in
        // the original list. A null request list sets the tags to null, and an entity without a
        // list receives a copy of the request's list.
        if ( entity.getTags() != null ) {
            List<String> list = dto.getTags();
            if ( list != null ) {
                entity.getTags().clear();
                entity.getTags().addAll( list );
            }
            else {
                entity.setTags( null );
            }
        }
        else {
            List<String> list = dto.getTags();
            if ( list != null ) {
                entity.setTags( new ArrayList<String>( list ) );
            }
        }
        // Pages use the update variant of the list helper, which turns a null request list into an
        // empty list. Omitting pages therefore empties the stored list rather than setting it to
        // null, and an entity with no pages receives an empty list.
        if ( entity.getInstitutionalPages() != null ) {
            List<InstitutionalPageModel> institutionalPages = inputInstitutionalPageDtoListToInstitutionalPageModelList1( dto.getInstitutionalPages() );
            if ( institutionalPages != null ) {
                entity.getInstitutionalPages().clear();
                entity.getInstitutionalPages().addAll( institutionalPages );
            }
            else {
                entity.setInstitutionalPages( null );
            }
        }
        else {
            List<InstitutionalPageModel> institutionalPages = inputInstitutionalPageDtoListToInstitutionalPageModelList1( dto.getInstitutionalPages() );
            if ( institutionalPages != null ) {
                entity.setInstitutionalPages( institutionalPages );
            }
        }
        entity.setTimezone( dto.getTimezone() );
    }

    /**
     * This helper and the next each read one field of the optional nested image and return null
     * when the image is absent, so toEntity never dereferences a missing image.
     */
    private UUID inputCreateEventDtoImageId(InputCreateEventDto inputCreateEventDto) {
        InputImageDto image = inputCreateEventDto.getImage();
        if ( image == null ) {
            return null;
        }
        return image.getId();
    }

    private String inputCreateEventDtoImageUrl(InputCreateEventDto inputCreateEventDto) {
        InputImageDto image = inputCreateEventDto.getImage();
        if ( image == null ) {
            return null;
        }
        return image.getUrl();
    }

    /**
     * Copies id and name into a new page model; a null element becomes a null entry in the result
     * list.
     */
    protected InstitutionalPageModel inputInstitutionalPageDtoToInstitutionalPageModel(InputInstitutionalPageDto inputInstitutionalPageDto) {
        if ( inputInstitutionalPageDto == null ) {
            return null;
        }

        InstitutionalPageModel.InstitutionalPageModelBuilder institutionalPageModel = InstitutionalPageModel.builder();

        institutionalPageModel.id( inputInstitutionalPageDto.getId() );
        institutionalPageModel.name( inputInstitutionalPageDto.getName() );

        return institutionalPageModel.build();
    }

    /**
     * Used on create, where a null input list maps to null; the update variant returns an empty
     * list instead.
     */
    protected List<InstitutionalPageModel> inputInstitutionalPageDtoListToInstitutionalPageModelList(List<InputInstitutionalPageDto> list) {
        if ( list == null ) {
            return null;
        }

        List<InstitutionalPageModel> list1 = new ArrayList<InstitutionalPageModel>( list.size() );
        for ( InputInstitutionalPageDto inputInstitutionalPageDto : list ) {
            list1.add( inputInstitutionalPageDtoToInstitutionalPageModel( inputInstitutionalPageDto ) );
        }

        return list1;
    }

    /**
     * Each conductor is converted by eventConductorMapper, and the result has the same size and
     * order as the input.
     */
    protected List<EventConductorEntity> inputEventConductorDtoListToEventConductorEntityList(List<InputEventConductorDto> list) {
        if ( list == null ) {
            return null;
        }

        List<EventConductorEntity> list1 = new ArrayList<EventConductorEntity>( list.size() );
        for ( InputEventConductorDto inputEventConductorDto : list ) {
            list1.add( eventConductorMapper.toEntity( inputEventConductorDto ) );
        }

        return list1;
    }

    /**
     * Used by toDto, where it never returns null because toDto has already checked the entity.
     */
    protected OutputImageDto eventEntityToOutputImageDto(EventEntity eventEntity) {
        if ( eventEntity == null ) {
            return null;
        }

        OutputImageDto.OutputImageDtoBuilder outputImageDto = OutputImageDto.builder();

        outputImageDto.id( eventEntity.getImageId() );
        outputImageDto.url( eventEntity.getImageUrl() );

        return outputImageDto.build();
    }

    protected OutputInstitutionalPageDto institutionalPageModelToOutputInstitutionalPageDto(InstitutionalPageModel institutionalPageModel) {
        if ( institutionalPageModel == null ) {
            return null;
        }

        OutputInstitutionalPageDto.OutputInstitutionalPageDtoBuilder outputInstitutionalPageDto = OutputInstitutionalPageDto.builder();

        outputInstitutionalPageDto.id( institutionalPageModel.getId() );
        outputInstitutionalPageDto.name( institutionalPageModel.getName() );

        return outputInstitutionalPageDto.build();
    }

    /**
     * The output list is allocated at the input's size, and a null source list yields null, so the
     * response field stays null rather than becoming empty.
     */
    protected List<OutputInstitutionalPageDto> institutionalPageModelListToOutputInstitutionalPageDtoList(List<InstitutionalPageModel> list) {
        if ( list == null ) {
            return null;
        }

        List<OutputInstitutionalPageDto> list1 = new ArrayList<OutputInstitutionalPageDto>( list.size() );
        for ( InstitutionalPageModel institutionalPageModel : list ) {
            list1.add( institutionalPageModelToOutputInstitutionalPageDto( institutionalPageModel ) );
        }

        return list1;
    }

    /**
     * Passes each element to eventConductorMapper.toDto and keeps the input order.
     */
    protected List<OutputEventConductorDto> eventConductorEntityListToOutputEventConductorDtoList(List<EventConductorEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<OutputEventConductorDto> list1 = new ArrayList<OutputEventConductorDto>( list.size() );
        for ( EventConductorEntity eventConductorEntity : list ) {
            list1.add( eventConductorMapper.toDto( eventConductorEntity ) );
        }

        return list1;
    }

    /**
     * Passes each schedule to scheduleMapper.toDto, which rebuilds the nested location from the
     * entity's flat location fields.
     */
    protected List<OutputScheduleDto> scheduleEntityListToOutputScheduleDtoList(List<ScheduleEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<OutputScheduleDto> list1 = new ArrayList<OutputScheduleDto>( list.size() );
        for ( ScheduleEntity scheduleEntity : list ) {
            list1.add( scheduleMapper.toDto( scheduleEntity ) );
        }

        return list1;
    }

    /**
     * Each participant goes through subscribedParticipantMapper.toDto, which leaves
     * subscribedPrograms unset.
     */
    protected List<OutputSubscribedParticipantDto> subscribedParticipantEntityListToOutputSubscribedParticipantDtoList(List<SubscribedParticipantEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<OutputSubscribedParticipantDto> list1 = new ArrayList<OutputSubscribedParticipantDto>( list.size() );
        for ( SubscribedParticipantEntity subscribedParticipantEntity : list ) {
            list1.add( subscribedParticipantMapper.toDto( subscribedParticipantEntity ) );
        }

        return list1;
    }

    /**
     * Same image mapping as eventEntityToOutputImageDto, reached from toDtoWithAssociations only
     * when the entity is present.
     */
    protected OutputImageDto eventEntityToOutputImageDto1(EventEntity eventEntity) {
        if ( eventEntity == null ) {
            return null;
        }

        OutputImageDto.OutputImageDtoBuilder outputImageDto = OutputImageDto.builder();

        outputImageDto.id( eventEntity.getImageId() );
        outputImageDto.url( eventEntity.getImageUrl() );

        return outputImageDto.build();
    }

    /**
     * Update-request counterparts of the create image helpers: a null image gives a null id and
     * url, which updateEntity then writes onto the entity.
     */
    private UUID dtoImageId(InputUpdateEventDto inputUpdateEventDto) {
        InputImageDto image = inputUpdateEventDto.getImage();
        if ( image == null ) {
            return null;
        }
        return image.getId();
    }

    private String dtoImageUrl(InputUpdateEventDto inputUpdateEventDto) {
        InputImageDto image = inputUpdateEventDto.getImage();
        if ( image == null ) {
            return null;
        }
        return image.getUrl();
    }

    /**
     * Update variant of the page list conversion: a null list becomes a new empty list, which is
     * how updateEntity empties the stored pages when the request omits them.
     */
    protected List<InstitutionalPageModel> inputInstitutionalPageDtoListToInstitutionalPageModelList1(List<InputInstitutionalPageDto> list) {
        if ( list == null ) {
            return new ArrayList<InstitutionalPageModel>();
        }

        List<InstitutionalPageModel> list1 = new ArrayList<InstitutionalPageModel>( list.size() );
        for ( InputInstitutionalPageDto inputInstitutionalPageDto : list ) {
            list1.add( inputInstitutionalPageDtoToInstitutionalPageModel( inputInstitutionalPageDto ) );
        }

        return list1;
    }
}
