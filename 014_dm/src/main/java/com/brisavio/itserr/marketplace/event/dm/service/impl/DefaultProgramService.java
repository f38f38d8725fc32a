package com.brisavio.itserr.marketplace.event.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2DuplicateResourceException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.event.dm.dto.InputProgramSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedProgramEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedProgramSubscribedParticipantEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramEntity;
import com.brisavio.itserr.marketplace.event.dm.entity.ProgramSubscribedParticipantEntity;
import com.brisavio.itserr.marketplace.event.dm.exception.WP2ProgramCapacityExceededException;
import com.brisavio.itserr.marketplace.event.dm.mapper.ArchivedProgramSubscribedParticipantMapper;
import com.brisavio.itserr.marketplace.event.dm.repository.ArchivedProgramSubscribedParticipantRepository;
import com.brisavio.itserr.marketplace.event.dm.repository.ProgramRepository;
import com.brisavio.itserr.marketplace.event.dm.repository.ProgramSubscribedParticipantRepository;
import com.brisavio.itserr.marketplace.event.dm.repository.SubscribedParticipantRepository;
import com.brisavio.itserr.marketplace.event.dm.service.EventService;
import com.brisavio.itserr.marketplace.event.dm.service.ProgramService;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default implementation of the {@link ProgramService} interface.
 * <p>
 * This class provides methods to register and unregister participants in programs, handling the business logic for these operations.
 * </p>
 */
@Slf4j
@Service
@AllArgsConstructor
public class DefaultProgramService implements ProgramService {

    /**
     * Formatted into exception messages, e.g. "{eventId: <uuid>, programId: <uuid>}".
     */
    private static final String EVENT_PROGRAM_BUSINESS_KEY = "{eventId: %s, programId: %s}";
    private static final String USER_PROGRAM_BUSINESS_KEY = "{userId: %s, programId: %s}";

    /**
     * Injected through the Lombok all-args constructor.
     */
    private final EventService eventService;
    private final SubscribedParticipantRepository subscribedParticipantRepository;
    private final ProgramRepository programRepository;
    private final ProgramSubscribedParticipantRepository programSubscribedParticipantRepository;
    private final ArchivedProgramSubscribedParticipantRepository archivedProgramSubscribedParticipantRepository;
    private final ArchivedProgramSubscribedParticipantMapper archivedProgramSubscribedParticipantMapper;

    /**
     * {@inheritDoc}
     * <p>
     * This implementation registers a participant for a program, including capacity and duplication checks.
     * </p>
     */
    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public OutputEventDto register(@NonNull UUID userId, @NonNull UUID eventId, @NonNull UUID programId,
            @NonNull InputProgramSubscribedParticipantDto inputProgramSubscribedParticipantDto) {
        // Verify that the program exists within the specified event
        var existingProgramEntity = findByIdAndEventIdOrThrow(programId, eventId);
        // Check for duplicate registration
        if (programSubscribedParticipantRepository.existsByUserIdAndProgramId(userId, programId)) {
            // This runs before the capacity check, so an existing subscriber gets a duplicate
            // error even on a full program.
            throw new WP2DuplicateResourceException(USER_PROGRAM_BUSINESS_KEY.formatted(userId, programId));
        }
        // Validate program capacity for in-person participation
        if (!inputProgramSubscribedParticipantDto.getRemoteParticipation() && !existingProgramEntity.hasAvailableCapacity()) {
            // Remote participants are never checked against capacity and are admitted even when
            // the program is full.
            throw new WP2ProgramCapacityExceededException(programId, existingProgramEntity.getMaxParticipants());
        }
        // Create and save the participant entity with order based on current participant count
        var programSubscribedParticipantEntity = ProgramSubscribedParticipantEntity.builder().userId(userId).programId(programId)
                .program(existingProgramEntity)
                .remoteParticipation(inputProgramSubscribedParticipantDto.getRemoteParticipation())
                .participantOrder(existingProgramEntity.getSubscribedParticipantsCount().intValue()).build();
        // Flushed at once so the insert hits the database before the count changes. The order is
        // the count before the increment: the first in-person registrant gets 0. Remote
        // registrations don't advance the count, so consecutive remote ones share the same order
        // value.
        programSubscribedParticipantRepository.saveAndFlush(programSubscribedParticipantEntity);
        // Increment participant count only for in-person participants
        if (!inputProgramSubscribedParticipantDto.getRemoteParticipation()) {
            existingProgramEntity.incrementParticipants();
            programRepository.saveAndFlush(existingProgramEntity);
        }
        // Register for the event if not already registered
        if (!subscribedParticipantRepository.existsByUserIdAndEventId(userId, eventId)) {
            // The event registration result is returned as is. The program-detail extraction and
            // subscribed flag below are applied only when the user was already on the event.
            return eventService.register(userId, eventId);
        }
        // Otherwise, get details of the event
        var outputEventDto = eventService.getById(eventId);
        // Extract and adjust participant program details
        eventService.extractSubscribedParticipantProgramDetails(outputEventDto);
        // Mark that the participant is now subscribed to this program
        outputEventDto.setSubscribed(true);
        // The user stays registered to the event, so the response marks them subscribed.
        return outputEventDto;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation unregisters a participant for a program.
     * </p>
     */
    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public OutputEventDto unregister(@NonNull UUID userId, @NonNull UUID eventId, @NonNull UUID programId) {
        // Verify the program exists within the specified event
        var existingProgramEntity = findByIdAndEventIdOrThrow(programId, eventId);
        // Find the participant registration for the user and program
        var programSubscribedParticipantEntity = programSubscribedParticipantRepository.findByUserIdAndProgramId(userId, programId)
                .orElseThrow(() -> new WP2ResourceNotFoundException(USER_PROGRAM_BUSINESS_KEY.formatted(userId, programId)));
        // Delete the participant registration
        programSubscribedParticipantRepository.delete(programSubscribedParticipantEntity);
        // Map the participant entity to an archived participant entity
        var archivedProgramSubscribedParticipantEntity = archivedProgramSubscribedParticipantMapper.toArchivedProgramSubscribedParticipantEntity(
                programSubscribedParticipantEntity);
        // Set the program entity to the archived participant entity (required for the association)
        var archivedProgramEntity = ArchivedProgramEntity.builder().id(programId).build();
        // Only the id is set: the archived program acts as the association key, not a loaded
        // entity.
        archivedProgramSubscribedParticipantEntity.setProgram(archivedProgramEntity);
        // Save the archived participant entity to the database
        archivedProgramSubscribedParticipantRepository.save(archivedProgramSubscribedParticipantEntity);
        // Decrement participant count only for in-person participants
        if (!programSubscribedParticipantEntity.getRemoteParticipation()) {
            // Mirrors register: only an in-person registration took a capacity slot, so only that
            // releases one.
            existingProgramEntity.decrementParticipants();
            programRepository.saveAndFlush(existingProgramEntity);
        }
        // Flushes the persistence context so the deletion and the archived row are written before
        // getById reads the event in this transaction. This also covers remote participants, where
        // no saveAndFlush ran.
        programRepository.flush();
        // Get details of the event
        var outputEventDto = eventService.getById(eventId);
        // Extract and adjust participant program details
        eventService.extractSubscribedParticipantProgramDetails(outputEventDto);
        // Mark that the participant is still subscribed to the event
        outputEventDto.setSubscribed(true);
        return outputEventDto;
    }

    /**
     * The program must belong to a schedule of the given event; otherwise it fails as not found,
     * keyed by both ids.
     */
    private ProgramEntity findByIdAndEventIdOrThrow(@NonNull UUID programId, @NonNull UUID eventId) {
        return programRepository.findByIdAndScheduleEventId(programId, eventId)
                .orElseThrow(() -> new WP2ResourceNotFoundException(EVENT_PROGRAM_BUSINESS_KEY.formatted(eventId, programId)));
    }
}
