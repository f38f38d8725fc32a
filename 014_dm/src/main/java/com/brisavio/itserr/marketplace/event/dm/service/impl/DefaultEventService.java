package com.brisavio.itserr.marketplace.event.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2DuplicateResourceException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.event.dm.dto.InputCreateEventDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputEventConductorDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputProgramDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputScheduleDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputUpdateEventDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputEventConductorDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputProgramDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputScheduleDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputSubscribedProgramDto;
import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedEventEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedSubscribedParticipantEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.EventConductorEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.EventEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramConductorEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ScheduleEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.SubscribedParticipantEntity;
import com.brisavio.itserr.marketplace.event.dm.mapper.ArchivedEventMapper;
import com.brisavio.itserr.marketplace.event.dm.mapper.ArchivedSubscribedParticipantMapper;
import com.brisavio.itserr.marketplace.event.dm.mapper.EventConductorMapper;
import com.brisavio.itserr.marketplace.event.dm.mapper.EventMapper;
import com.brisavio.itserr.marketplace.event.dm.mapper.ProgramMapper;
import com.brisavio.itserr.marketplace.event.dm.mapper.ScheduleMapper;
import com.brisavio.itserr.marketplace.event.dm.mapper.SubscribedParticipantMapper;
import com.brisavio.itserr.marketplace.event.dm.repository.ArchivedEventRepository;
import com.brisavio.itserr.marketplace.event.dm.repository.ArchivedSubscribedParticipantRepository;
import com.brisavio.itserr.marketplace.event.dm.repository.EventConductorRepository;
import com.brisavio.itserr.marketplace.event.dm.repository.EventRepository;
import com.brisavio.itserr.marketplace.event.dm.repository.ProgramRepository;
import com.brisavio.itserr.marketplace.event.dm.repository.ScheduleRepository;
import com.brisavio.itserr.marketplace.event.dm.repository.SubscribedParticipantRepository;
import com.brisavio.itserr.marketplace.event.dm.service.EventService;
import com.brisavio.itserr.marketplace.event.dm.util.DateTimeUtils;

import static com.brisavio.itserr.marketplace.event.dm.util.StreamUtils.safeStream;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import lombok.Builder;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The "Event" Service.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultEventService implements EventService
{

    /** All Entity associations to Load/Eager Fetch value. */
    private static final String ASSOCIATION_ALL = "all";
    /** Event Conductors Entity association to Load/Eager Fetch value. */
    private static final String ASSOCIATION_EVENT_CONDUCTORS = "eventConductors";
    /** Schedules Entity association to Load/Eager Fetch value. */
    private static final String ASSOCIATION_SCHEDULES = "schedules";
    /** Subscribed Participants Entity association to Load/Eager Fetch value. */
    private static final String ASSOCIATION_SUBSCRIBED_PARTICIPANTS = "subscribedParticipants";
    /** Programs Entity association to Load/Eager Fetch value. */
    private static final String ASSOCIATION_PROGRAMS = "programs";

    /**
     * Business key used in the messages for a duplicate or missing subscription, giving "{userId:
     * <user uuid>, eventId: <event uuid>}".
     */
    private static final String FORMAT_BUSINESS_KEY = "{userId: %s, eventId: %s}";

    /** Event Repository. */
    private final EventRepository eventRepository;
    /** Event Mapper. */
    private final EventMapper eventMapper;
    /** EventConductor Repository. */
    private final EventConductorRepository eventConductorRepository;
    /** EventConductor Mapper. */
    private final EventConductorMapper eventConductorMapper;
    /** Schedule Repository. */
    private final ScheduleRepository scheduleRepository;
    /** Schedule Mapper. */
    private final ScheduleMapper scheduleMapper;
    /** Program Repository. */
    private final ProgramRepository programRepository;
    /** Program Mapper. */
    private final ProgramMapper programMapper;
    /** SubscribedParticipant Repository. */
    private final SubscribedParticipantRepository subscribedParticipantRepository;
    /** SubscribedParticipant Mapper. */
    private final SubscribedParticipantMapper subscribedParticipantMapper;
    /** ArchivedEvent Repository. */
    private final ArchivedEventRepository archivedEventRepository;
    /** ArchivedEvent Mapper */
    private final ArchivedEventMapper archivedEventMapper;

    /** ArchivedSubscribedParticipant Repository. */
    private final ArchivedSubscribedParticipantRepository archivedSubscribedParticipantRepository;
    /** ArchivedSubscribedParticipant Mapper */
    private final ArchivedSubscribedParticipantMapper archivedSubscribedParticipantMapper;

    /**
     * Returns a paged list of Event that match the input filters.
     *
     * @param associationsToLoad the Set containing the associations to Load/Eager Fetch along with the parent Entity.
     * @param pageable the Pageable object for the pagination and ordering of the result.
     * @return a Page of Event DTOs that match the input filters.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    @NonNull
    public Page<OutputEventDto> findAll(final Set<String> associationsToLoad, @NonNull final Pageable pageable)
    {
        // Only the events are paged here; the requested associations are fetched afterwards with
        // one query per association type for the whole page.
        final Page<EventEntity> eventEntityPage = eventRepository.findAll(pageable);
        return mapEntitiesToDtos(eventEntityPage, associationsToLoad);
    }

    /**
     * Retrieves the Event DTO having the input id.
     *
     * @param eventId the Event id.
     * @return the Event DTO having the input id.
     * @throws WP2ResourceNotFoundException if no resource can be found for the input id.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    @NonNull
    public OutputEventDto findById(UUID userId, @NonNull final UUID eventId)
    {
        // Any user may read any event; userId only decides the subscribed flag below.
        EventEntity eventEntity = findByIdOrThrow(eventId);
        OutputEventDto outputEventDto = eventMapper.toDto(eventEntity);

        // With no user the subscribed flag is not set here.
        if(userId != null) {
            // The check relies on the participant list in the mapped DTO; a null list counts as
            // not subscribed.
            outputEventDto.setSubscribed(checkSubscription(outputEventDto, userId));
        }
        // Copies each participant's program subscriptions from the programs onto the event-level
        // participant entries.
        extractSubscribedParticipantProgramDetails(outputEventDto);

        return outputEventDto;
    }

    /**
     * Creates the Event resource described by the input DTO.
     *
     * @param inputCreateEventDto the Event DTO to create.
     * @return the Event resource created.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    @NonNull
    public OutputEventDto create(@NonNull UUID userId, @NonNull final InputCreateEventDto inputCreateEventDto)
    {
        EventEntity eventEntity = eventMapper.toEntity(inputCreateEventDto);
        //Per default l'utente che crea l'evento è assegnato come event planner e maintainer dell'evento
        eventEntity.setEventPlannerId(userId);
        eventEntity.setMaintainerId(userId);

        // Must run before saving, so schedules, programs and conductors point back at their parent
        // and the event dates are derived from the schedules.
        updateAssociationsForSave(eventEntity);
        // A new event starts without subscribed participants
        eventEntity.setSubscribedParticipantsCount(0);

        // Flushing makes constraint violations surface inside this method, where they roll back
        // the transaction.
        return eventMapper.toDto(eventRepository.saveAndFlush(eventEntity));
    }

    /**
     * Updates the Event resource having the input id with the input {@link InputUpdateEventDto}.
     *
     * @param inputUpdateEventDto the DTO to use to update the Event resource.
     * @return the updated Event resource.
     * @throws WP2ResourceNotFoundException if no Event resource can be found for the input id.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    @NonNull
    public OutputEventDto updateById(@NonNull UUID userId, @NonNull final UUID eventId, @NonNull final InputUpdateEventDto inputUpdateEventDto)
    {
        // Only the maintainer can update. Any other user gets the same not-found error as for an
        // unknown id.
        final EventEntity eventEntity = findByUserIdAndIdOrThrow(userId, eventId);

        // Merges scalar fields and child lists by position, then relinks children to their
        // parents.
        updateEntity(inputUpdateEventDto, eventEntity);
        updateAssociationsForSave(eventEntity);
        EventEntity savedEventEntity = eventRepository.saveAndFlush(eventEntity);
        OutputEventDto outputEventDto = eventMapper.toDto(savedEventEntity);
        // userId is the maintainer here, so the flag says whether the maintainer is also a
        // participant.
        outputEventDto.setSubscribed(checkSubscription(outputEventDto, userId));
        extractSubscribedParticipantProgramDetails(outputEventDto);

        return outputEventDto;
    }

    /**
     * Deletes the Event resource having the input id.
     *
     * @param eventId the Event id.
     * @throws WP2ResourceNotFoundException if no Event resource can be found for the input id.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void deleteById(@NonNull final UUID eventId)
    {
        final EventEntity eventEntity = findByIdOrThrow(eventId);

        // The archive copy is built before deletion, while the entity and its children are still
        // loaded.
        ArchivedEventEntity archivedEventEntity = archivedEventMapper.toArchivedEntity(eventEntity);

        // Restore relation with archived parent
        archivedEventEntity.getSubscribedParticipants().forEach(archivedSPEntity -> archivedSPEntity.setEvent(archivedEventEntity));

        // Restore relation with archived parent
        safeStream(archivedEventEntity.getSchedules())
                .flatMap(schedule -> safeStream(schedule.getPrograms()))
                .forEach(program -> 
                    safeStream(program.getSubscribedParticipants())
                        .forEach(participant -> participant.setProgram(program))
                );

        // Archive and delete run in one transaction, so a failure in either leaves both the event
        // and the archive unchanged.
        archivedEventRepository.save(archivedEventEntity);
        eventRepository.delete(eventEntity);
    }

    /**
     * Subscribes the user and returns the event with the raised count and subscribed set to true.
     * An unknown event gives WP2ResourceNotFoundException, and a second subscription gives
     * WP2DuplicateResourceException.
     */
    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public OutputEventDto register(@NonNull UUID userId, @NonNull UUID eventId) {

        EventEntity existingEventEntity = findByIdOrThrow(eventId);

        // Check Duplicate
        if (subscribedParticipantRepository.existsByUserIdAndEventId(userId, eventId)) {
            // Thrown before anything is written, so the participant count stays unchanged.
            throw new WP2DuplicateResourceException(FORMAT_BUSINESS_KEY.formatted(userId, eventId));
        }
        // Create SP
        long nextParticipantOrder = subscribedParticipantRepository.findAllByEventIdIn(List.of(eventId)).stream()
                .mapToLong(SubscribedParticipantEntity::getParticipantOrder)
                .max().orElse(-1) + 1;
        SubscribedParticipantEntity subscribedParticipantEntity = SubscribedParticipantEntity.builder()
                .userId(userId)
                .eventId(eventId)
                .event(existingEventEntity)
                .participantOrder(nextParticipantOrder)
                .build();
        // The new participant's order is one above the highest existing order, so orders start at 0.
        // With 3 participants already registered, the new one gets order 3 and the count becomes
        // 4.
        subscribedParticipantRepository.saveAndFlush(subscribedParticipantEntity);
        //Update Event subscribedParticipantsCount
        EventEntity eventEntity = findByIdOrThrow(eventId);
        // Raised only after the participant row has been flushed, so a failed insert rolls back
        // without changing the count.
        eventEntity.incrementParticipants();
        eventRepository.saveAndFlush(eventEntity);
        // Return
        OutputEventDto outputEventDto = eventMapper.toDto(eventEntity);
        extractSubscribedParticipantProgramDetails(outputEventDto);
        // Set directly because the user has just been subscribed.
        outputEventDto.setSubscribed(true);

        return outputEventDto;
    }

    /**
     * Removes the user's subscription, archives it and returns the event with the lowered count
     * and subscribed set to false. A user who is not subscribed gets WP2ResourceNotFoundException.
     */
    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public OutputEventDto unregister(@NonNull UUID userId, @NonNull UUID eventId) {
        
        // Retrieve SP that match the input values
        SubscribedParticipantEntity subscribedParticipantEntity = subscribedParticipantRepository.findByUserIdAndEventId(userId, eventId)
                .orElseThrow(() -> new WP2ResourceNotFoundException(FORMAT_BUSINESS_KEY.formatted(userId, eventId)));
        // Delete SP
        subscribedParticipantRepository.delete(subscribedParticipantEntity);
        
        // Archive SP
        ArchivedSubscribedParticipantEntity archivedSubscribedParticipantEntity = 
            archivedSubscribedParticipantMapper.toArchivedSubscribedParticipantEntity(subscribedParticipantEntity);
        // The archived parent is referenced by id only; no archived event is loaded.
        archivedSubscribedParticipantEntity.setEvent(ArchivedEventEntity.builder().id(eventId).build());
        archivedSubscribedParticipantRepository.save(archivedSubscribedParticipantEntity);
       
        // Flush pending changes before reloading the Event
        eventRepository.flush();

        // Update Event subscribedParticipantsCount
        EventEntity eventEntity = findByIdOrThrow(eventId);
        // The delete and the archive insert are already flushed, so the count only changes once
        // they have succeeded.
        eventEntity.decrementParticipants();
        eventRepository.saveAndFlush(eventEntity);

        // Return
        OutputEventDto outputEventDto = eventMapper.toDto(eventEntity);
        extractSubscribedParticipantProgramDetails(outputEventDto);
        // Set directly because the subscription has just been removed.
        outputEventDto.setSubscribed(false);

        return outputEventDto;
    }
    
    /**
     * Retrieves an Event Entity having the input id. If no resource can be found
     * for that id a {@link WP2ResourceNotFoundException} is thrown.
     *
     * @param eventId the Event id.
     * @return an Event Entity having the input id.
     * @throws WP2ResourceNotFoundException if no resource can be found for the input id.
     */
    private EventEntity findByIdOrThrow(@NonNull final UUID eventId)
    {
        // The not-found error carries only the event id.
        return eventRepository.findById(eventId).orElseThrow(() -> new WP2ResourceNotFoundException(eventId));
    }

    /**
     * Checks if a user has already subscribed to the specified event.
     * 
     * @param outputEventDto the Event DTO to check.
     * @param userId the user id.
     * @return true if the user is already subscribed to the specified event 
     *         or otherwise false.
     */
    private Boolean checkSubscription(@NonNull OutputEventDto outputEventDto, @NonNull UUID userId) {
        // A null participant list counts as not subscribed.
        return Optional.ofNullable(outputEventDto.getSubscribedParticipants()).orElse(List.of())
            .stream().anyMatch(dto -> userId.equals(dto.getUserId()));
    }

    /**
     * Retrieves an Event Entity having the input id and maintained by the input user.
     * If no resource can be found a {@link WP2ResourceNotFoundException} is thrown.
     *
     * @param userId the maintainer user id.
     * @param eventId the Event id.
     * @return an Event Entity having the input id.
     * @throws WP2ResourceNotFoundException if no resource can be found for the input ids.
     */
    private EventEntity findByUserIdAndIdOrThrow(@NonNull final UUID userId, @NonNull UUID eventId)
    {
        // Matches on both the maintainer and the id, so another user's event cannot be told apart
        // from a missing one.
        return eventRepository.findByMaintainerIdAndId(userId, eventId).orElseThrow(() -> new WP2ResourceNotFoundException(eventId));
    }

    /**
     * Plain mapping. Unlike findById, this sets neither the subscribed flag nor the participants'
     * program details.
     */
    @Override
    @NonNull
    public OutputEventDto getById(@NonNull UUID eventId) {
        EventEntity eventEntity = eventRepository.findById(eventId).orElseThrow(() -> new WP2ResourceNotFoundException(eventId));
        return eventMapper.toDto(eventEntity);
    }

    /**
     * Maps a {@link Page} of {@link EventEntity} to a {@link Page} of {@link OutputEventDto}.
     *
     * @param eventEntityPage the Page of Entity Events to map to DTOs.
     * @param associationsToLoad the set of associations to load.
     * @return a Page of Event DTO objects.
     */
    private Page<OutputEventDto> mapEntitiesToDtos(final Page<EventEntity> eventEntityPage,
            final Set<String> associationsToLoad)
    {
        // A null set means no associations: only the event fields are mapped.
        final Set<String> associationsToLoadOrDefault = Optional.ofNullable(associationsToLoad).orElse(Set.of());
        final LoadedAssociations loadedAssociations = loadAssociations(eventEntityPage, associationsToLoadOrDefault);

        return eventEntityPage.map(entity -> mapEntityToDtoWithAssociations(entity, associationsToLoadOrDefault,
                loadedAssociations));
    }

    /**
     * Loads the associations for the input {@link EventEntity} {@link Page}
     * based on the associations the client requests to fetch/eager load.
     *
     * @param eventEntityPage the Page of EventEntity objects.
     * @param associationsToLoad the associations the client requests to Load/Eager Fetch.
     * @return a {@link LoadedAssociations} object which will contain the loaded
     * associations.
     */
    private LoadedAssociations loadAssociations(final Page<EventEntity> eventEntityPage,
            final Set<String> associationsToLoad)
    {
        final LoadedAssociations loadedAssociations = new LoadedAssociations();
        // Association queries use only the ids of the current page, so their size is bounded by
        // the page size.
        final List<UUID> loadedEventIds = eventEntityPage.getContent().stream().map(EventEntity::getId).toList();

        // "all" turns on every association whatever else the set contains.
        boolean loadAllAssociations = associationsToLoad.contains(ASSOCIATION_ALL);

        // EventConductors Association
        if(loadAllAssociations || associationsToLoad.contains(ASSOCIATION_EVENT_CONDUCTORS))
        {
            // An empty page needs no conductor query.
            if(!loadedEventIds.isEmpty())
            {
                eventConductorRepository.findAllByEventIdIn(loadedEventIds).forEach(entity ->
                    loadedAssociations.eventConductorsMap.computeIfAbsent(entity.getEventId(), k ->
                            new LinkedList<>()).add(eventConductorMapper.toDto(entity)));
            }
        }

        // Schedule/Program Associations
        if(loadAllAssociations || associationsToLoad.contains(ASSOCIATION_SCHEDULES) 
                || associationsToLoad.contains(ASSOCIATION_PROGRAMS))
        {
            if(!loadedEventIds.isEmpty())
            {
                // Schedules are loaded even when only "programs" is asked for, because programs
                // are attached to schedule DTOs and would otherwise have nowhere to go.
                final List<ScheduleEntity> scheduleEntities = scheduleRepository.findAllByEventIdIn(loadedEventIds);

                // With no schedules on the page, programs are not queried.
                if(!scheduleEntities.isEmpty())
                {   
                    scheduleEntities.forEach(entity -> 
                        loadedAssociations.schedulesMap.computeIfAbsent(entity.getEventId(), k ->
                            new LinkedList<>()).add(scheduleMapper.toDto(entity)));

                    if(loadAllAssociations || associationsToLoad.contains(ASSOCIATION_PROGRAMS))
                    {
                        final List<ProgramEntity> programEntities = programRepository.findAllByScheduleEventIdIn(loadedEventIds);

                        if(!programEntities.isEmpty())
                        {
                            // Programs are keyed by schedule id, unlike the other maps, which are
                            // keyed by event id.
                            programEntities.forEach(entity -> 
                                loadedAssociations.programsMap.computeIfAbsent(entity.getScheduleId(), k ->
                                        new LinkedList<>()).add(programMapper.toDto(entity)));
                        }
                    }
                }        
            }
        }

        // SubscribedParticipants Association
        if(loadAllAssociations || associationsToLoad.contains(ASSOCIATION_SUBSCRIBED_PARTICIPANTS))
        {
            // Participants are grouped by event id, so only event-level subscriptions land here.
            final List<SubscribedParticipantEntity> subscribedParticipantEntities = subscribedParticipantRepository.findAllByEventIdIn(loadedEventIds);

            if(!subscribedParticipantEntities.isEmpty())
            {
                subscribedParticipantEntities.forEach(entity -> 
                    loadedAssociations.subscribedParticipantsMap.computeIfAbsent(entity.getEventId(), k ->
                        new LinkedList<>()).add(subscribedParticipantMapper.toDto(entity)));
            }
        }

        return loadedAssociations;
    }

    /**
     * Maps the input (parent) {@link EventEntity} and its requested child associations
     * to an enriched {@link OutputEventDto} object.
     *
     * @param eventEntity the Event entity to map along with its associations to the 
     * final DTO object.
     * @param associationsToLoad the set of associations to load or eager fetch along with the 
     * Event entity.
     * @param loadedAssociations the container object for the association DTOs.
     * @return an enriched {@link OutputEventDto} containing all the specified associations 
     * for the requested Event.
     */
    private OutputEventDto mapEntityToDtoWithAssociations(final EventEntity eventEntity,
        final Set<String> associationsToLoad, final LoadedAssociations loadedAssociations)
    {
        final Associations.AssociationsBuilder associationsBuilder = Associations.builder();
        final boolean loadAllAssociations = associationsToLoad.contains(ASSOCIATION_ALL);

        // EventConductors Association
        if(loadAllAssociations || associationsToLoad.contains(ASSOCIATION_EVENT_CONDUCTORS))
        {
            // An event without conductors gets null here, not an empty list; the same holds for
            // schedules and participants.
            associationsBuilder.eventConductors(loadedAssociations.eventConductorsMap.get(eventEntity.getId()));
        }

        // Schedule/Program Association
        if(loadAllAssociations || associationsToLoad.contains(ASSOCIATION_SCHEDULES) 
                || associationsToLoad.contains(ASSOCIATION_PROGRAMS))
        {
            final List<OutputScheduleDto> scheduleDtos = loadedAssociations.schedulesMap.get(eventEntity.getId());

            // Programs are set only when "programs" or "all" is asked for. A schedule with no
            // programs gets null.
            if(scheduleDtos != null && (loadAllAssociations || associationsToLoad.contains(ASSOCIATION_PROGRAMS))) {
                scheduleDtos.forEach(outputScheduleDto -> 
                    outputScheduleDto.setPrograms(loadedAssociations.programsMap.get(outputScheduleDto.getId())));
            }

            // May be null when the event has no schedules.
            associationsBuilder.schedules(scheduleDtos);
        }

        // SubscribedParticipants Association
        if(loadAllAssociations || associationsToLoad.contains(ASSOCIATION_SUBSCRIBED_PARTICIPANTS))
        {
            associationsBuilder.subscribedParticipants(loadedAssociations.subscribedParticipantsMap.get(eventEntity.getId()));
        }

        return eventMapper.toDtoWithAssociations(eventEntity, associationsBuilder.build());
    }

    /**
     * Updates the input {@link EventEntity} with the input {@link InputUpdateEventDto} object.
     *
     * @param inputUpdateEventDto the DTO to use to update the existing Entity.
     * @param eventEntity the existing Event entity to update.
     */
    private void updateEntity(InputUpdateEventDto inputUpdateEventDto, EventEntity eventEntity)
    {
        // Order matters: scalar fields first, then the child lists, then relinking, so children
        // added by the merge get their parent references.
        eventMapper.updateEntity(inputUpdateEventDto, eventEntity);

        updateEventConductors(inputUpdateEventDto, eventEntity);
        updateSchedules(inputUpdateEventDto, eventEntity);

        updateAssociationsForSave(eventEntity);
    }

    /**
     * Conductors are merged by position, not by id. With 3 existing and 2 input, the first 2 are
     * updated in place and the third is removed. With 2 existing and 3 input, the third input
     * becomes a new entity appended at the end.
     */
    private void updateEventConductors(InputUpdateEventDto inputUpdateEventDto, EventEntity eventEntity) {
        // EventConductor Iterators
        ListIterator<InputEventConductorDto> inputEventConductorsDtoIterator = inputUpdateEventDto.getEventConductors() != null
                ? inputUpdateEventDto.getEventConductors().listIterator() : Collections.emptyListIterator();
        ListIterator<EventConductorEntity> entityEventConductorsIterator = eventEntity.getEventConductors() != null 
                ? eventEntity.getEventConductors().listIterator() : Collections.emptyListIterator();

        // Update Existing EventConductors
        while (inputEventConductorsDtoIterator.hasNext() && entityEventConductorsIterator.hasNext()) {
            InputEventConductorDto inputEventConductorDto = inputEventConductorsDtoIterator.next();
            EventConductorEntity eventConductorEntity = entityEventConductorsIterator.next();
            eventConductorMapper.updateEntity(inputEventConductorDto, eventConductorEntity);
        }

        // Add Extra InputEventConductor to Existing EventConductors
        while (inputEventConductorsDtoIterator.hasNext()) {
            InputEventConductorDto inputEventConductorDto = inputEventConductorsDtoIterator.next();
            EventConductorEntity eventConductorEntity = eventConductorMapper.toEntity(inputEventConductorDto);
            // This loop only runs once the existing list is exhausted, so the iterator's cursor is
            // at the end and the add appends.
            entityEventConductorsIterator.add(eventConductorEntity);
        }

        // Remove Extra EventConductors
        while (entityEventConductorsIterator.hasNext()) {
            entityEventConductorsIterator.next();
            entityEventConductorsIterator.remove();
        }
    }

    /**
     * Same positional merge as for conductors. Each kept schedule also merges its programs by
     * position.
     */
    private void updateSchedules(InputUpdateEventDto inputUpdateEventDto, EventEntity eventEntity) {
        // Schedule Iterators
        ListIterator<InputScheduleDto> inputSchedulesDtoIterator = inputUpdateEventDto.getSchedules() != null
                ? inputUpdateEventDto.getSchedules().listIterator() : Collections.emptyListIterator();
        ListIterator<ScheduleEntity> entitySchedulesIterator = eventEntity.getSchedules() != null
                ? eventEntity.getSchedules().listIterator() : Collections.emptyListIterator();

        // Update Existing Schedules
        while (inputSchedulesDtoIterator.hasNext() && entitySchedulesIterator.hasNext()) {
            InputScheduleDto inputScheduleDto = inputSchedulesDtoIterator.next();
            ScheduleEntity scheduleEntity = entitySchedulesIterator.next();
            updateScheduleEntity(inputScheduleDto, scheduleEntity);
        }

        // Add Extra InputSchedule to Existing Schedules
        while (inputSchedulesDtoIterator.hasNext()) {
            InputScheduleDto inputScheduleDto = inputSchedulesDtoIterator.next();
            // A new schedule is mapped whole from the input; its programs are not merged.
            ScheduleEntity scheduleEntity = scheduleMapper.toEntity(inputScheduleDto);
            entitySchedulesIterator.add(scheduleEntity);
        }

        // Remove Extra Schedules
        while (entitySchedulesIterator.hasNext()) {
            entitySchedulesIterator.next();
            entitySchedulesIterator.remove();
        }
    }

    /**
     * The schedule's own fields are updated first, then its programs.
     */
    private void updateScheduleEntity(InputScheduleDto inputScheduleDto, ScheduleEntity scheduleEntity) {
        scheduleMapper.updateEntity(inputScheduleDto, scheduleEntity);
        updatePrograms(inputScheduleDto, scheduleEntity);
    }

    /**
     * Same positional rule: the n-th input program updates the n-th existing program of this
     * schedule.
     */
    private void updatePrograms(InputScheduleDto inputScheduleDto, ScheduleEntity scheduleEntity) {
        // Program Iterators
        ListIterator<InputProgramDto> inputProgramsDtoIterator = inputScheduleDto.getPrograms() != null
                ? inputScheduleDto.getPrograms().listIterator() : Collections.emptyListIterator();
        ListIterator<ProgramEntity> entityProgramsIterator = scheduleEntity.getPrograms() != null
                ? scheduleEntity.getPrograms().listIterator() : Collections.emptyListIterator();

        // Update Existing Programs
        while (inputProgramsDtoIterator.hasNext() && entityProgramsIterator.hasNext()) {
            InputProgramDto inputProgramDto = inputProgramsDtoIterator.next();
            ProgramEntity programEntity = entityProgramsIterator.next();
            programMapper.updateEntity(inputProgramDto, programEntity);
        }

        // Add Extra InputProgram to Existing Programs
        while (inputProgramsDtoIterator.hasNext()) {
            InputProgramDto inputProgramDto = inputProgramsDtoIterator.next();
            ProgramEntity programEntity = programMapper.toEntity(inputProgramDto);
            entityProgramsIterator.add(programEntity);
        }

        // Remove Extra Programs
        while (entityProgramsIterator.hasNext()) {
            entityProgramsIterator.next();
            entityProgramsIterator.remove();
        }
    }

    /**
     * Updates the association objects in the {@link EventEntity} before it
     * is passed to the Repository layer to be saved.
     *
     * @param eventEntity the Event Entity.
     */
    private void updateAssociationsForSave(@NonNull EventEntity eventEntity)
    {
        // Event dates are recomputed from scratch on every save. With no schedules both stay null.
        LocalDate eventStartDate = null;
        LocalDate eventEndDate = null;
        LocalTime scheduleStartTime = null;
        LocalTime scheduleEndTime = null;

        // The conductor and schedule lists must be non-null here, while a schedule's program list
        // may be null.
        for (EventConductorEntity eventConductorEntity : eventEntity.getEventConductors()) {
            eventConductorEntity.setEvent(eventEntity);
        }

        for (ScheduleEntity scheduleEntity : eventEntity.getSchedules()) {
            // Each schedule's times come from its own programs only.
            scheduleStartTime = null;
            scheduleEndTime = null;
            eventStartDate = DateTimeUtils.min(eventStartDate, scheduleEntity.getStartDate());
            eventEndDate = DateTimeUtils.max(eventEndDate, scheduleEntity.getStartDate());

            // A schedule without a program list keeps its times and only gets its event link.
            if(scheduleEntity.getPrograms() != null) {
                for (ProgramEntity programEntity : scheduleEntity.getPrograms()) {
                    scheduleStartTime = DateTimeUtils.min(scheduleStartTime, programEntity.getStartTime());
                    scheduleEndTime = DateTimeUtils.max(scheduleEndTime, programEntity.getEndTime());

                    // Default to no subscribed participants
                    if(programEntity.getSubscribedParticipantsCount() == null) {
                        // Only missing counts are set to 0, so existing programs keep their counts
                        // across updates.
                        programEntity.setSubscribedParticipantsCount(0);
                    }

                    final List<ProgramConductorEntity> programConductors = programEntity.getProgramConductors();
                    // The program's conductor list must be non-null.
                    for (ProgramConductorEntity programConductorEntity : programConductors) {
                        programConductorEntity.setProgram(programEntity);
                    } 
                    // Back-references are set on every save, so children added by the merge also
                    // point at their parent.
                    programEntity.setSchedule(scheduleEntity);
                }

                // Times are derived from programs only when the schedule has none, so explicit
                // times are kept.
                if(scheduleEntity.getStartTime() == null) {
                    scheduleEntity.setStartTime(scheduleStartTime);
                }
                if(scheduleEntity.getEndTime() == null) {
                    scheduleEntity.setEndTime(scheduleEndTime);
                }
            }
            // Set for every schedule, including those without programs.
            scheduleEntity.setEvent(eventEntity);
        }

        // Any dates already on the entity are replaced by the values derived above.
        eventEntity.setStartDate(eventStartDate);
        eventEntity.setEndDate(eventEndDate);
    }

    /**
     * Removes the specified institutional page from all events when an institutional page
     * is deleted.
     *
     * @param institutionalPageId the identifier of the institutional page to remove from
     * all events
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void removeInstitutionalPageFromAllEvents(@NonNull final UUID institutionalPageId) {
        // Events are filtered in memory, and each event holding the page is saved on its own
        // within the single transaction.
        List<EventEntity> events = eventRepository.findByInstitutionalPagesIsNotNull();
        events.stream()
                .filter(e -> e.getInstitutionalPages().stream().anyMatch(ip -> institutionalPageId.equals(ip.getId())))
                .forEach(e -> {
                    // Removes every entry with the id, so duplicates of the same page also go.
                    e.getInstitutionalPages().removeIf(ip -> institutionalPageId.equals(ip.getId()));
                    eventRepository.save(e);
                });
    }

    /**
     * Extracts Subscribed Participants from the programs defined in an EventDTO.
     *
     * @param outputEventDto the EventDTO from which to extract Subscribed Participants.
     */
    @Override
    public void extractSubscribedParticipantProgramDetails(@NonNull OutputEventDto outputEventDto)
    {   

        // Map to store the list of subscribed programs for each participant userId
        Map<UUID, List<OutputSubscribedProgramDto>> uuidOutputSpProgramMap = new HashMap<>();

        // Iterate through all the programs and collect the list of subscribed programs
        // (with subscribed participant details) for each participant (identified by userId)
        safeStream(outputEventDto.getSchedules())
            .flatMap(schedule -> safeStream(schedule.getPrograms()))
            .forEach(program -> 
                safeStream(program.getSubscribedParticipants())
                    .forEach(participant -> {
                        // Get userId of the subscribed participant
                        UUID userId = participant.getUserId();
                        // Create DTO for the subscribed program (OutputSubscribedProgramDto)
                        // containing information to uniquely and clearly identify the program
                        // (with its subscribed participants)
                        OutputSubscribedProgramDto sbProgramDto = OutputSubscribedProgramDto.builder()
                                .id(program.getId())
                                .title(program.getTitle())
                                .description(program.getDescription())
                                .remoteParticipation(participant.getRemoteParticipation())
                                .build();
                        // Add subscribed program to the list of subscribed programs
                        // for the current participant (identified by userId)
                        uuidOutputSpProgramMap.computeIfAbsent(userId, k -> new ArrayList<>()).add(sbProgramDto);
                    })
            );
        // For each subscribed participant of the Event, set the field subscribedPrograms
        // with the list of programs recorded in uuidOutputSpProgramMap 
        safeStream(outputEventDto.getSubscribedParticipants())
                .forEach(participant -> {
                    // Retrieve the list of subscribed programs for the subscribed participant
                    // (identified by userId) and add it to the field subscribedPrograms 
                    List<OutputSubscribedProgramDto> programs = uuidOutputSpProgramMap.get(participant.getUserId());
                    // Participants with no program subscription keep their current
                    // subscribedPrograms. Program subscribers who are not in the event-level list
                    // are not carried over.
                    if (programs != null) {
                        participant.setSubscribedPrograms(programs);
                    }
                });
    }

    /**
     * Intermediate object to handle the loading of possible associations of
     * the Event entity.
     */
    @RequiredArgsConstructor
    private static class LoadedAssociations
    {
        /** Contains a map of Event ID - EventConductors. */
        private final Map<UUID, List<OutputEventConductorDto>> eventConductorsMap = new HashMap<>();

        /** Contains a map of Event ID - Schedules. */
        private final Map<UUID, List<OutputScheduleDto>> schedulesMap = new HashMap<>();
        
        /** Contains a map of Schedule - Programs. */
        private final Map<UUID, List<OutputProgramDto>> programsMap = new HashMap<>();

        /** Contains a map of Event ID - Subscribed Participants. */
        private final Map<UUID, List<OutputSubscribedParticipantDto>> subscribedParticipantsMap = new HashMap<>();
    }

    /**
     * Intermediate object used to fill the {@link OutputEventDto} object
     * with the association DTOs requested by the client.
     */
    @Builder
    @Getter
    public static class Associations
    {
        /**
         * Each field is null when its association was not requested or the event has none.
         */
        private final List<OutputEventConductorDto> eventConductors;
        private final List<OutputScheduleDto> schedules;
        private final List<OutputSubscribedParticipantDto> subscribedParticipants;
    }

}
