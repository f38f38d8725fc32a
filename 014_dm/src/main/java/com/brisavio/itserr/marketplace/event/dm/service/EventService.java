package com.brisavio.itserr.marketplace.event.dm.service;

import com.brisavio.itserr.marketplace.event.dm.dto.InputCreateEventDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputUpdateEventDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto;

import java.util.Set;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

/**
 * Service interface for managing {@link OutputEventDto} entities.
 * <p>
 * This interface defines methods for creating, retrieving, updating, and deleting events, as well as registering participants
 * for events.
 * </p>
 */
public interface EventService {

    /**
     * Finds and retrieves a paginated list of all events.
     * @param requiredFields the list of required fields to include in the output.
     * @param pageable the pagination information.
     * @return a paginated list of {@link OutputEventDto} elements.
     */
    @NonNull
    Page<OutputEventDto> findAll(Set<String> requiredFields, @NonNull Pageable pageable);

    /**
     * Finds and retrieves a specific event by its unique identifier.
     * @param userId the user's identification.
     * @param eventId the identification of the event to retrieve.
     * @return the {@link OutputEventDto} with the specified identification.
     */
    @NonNull
    OutputEventDto findById(UUID userId, @NonNull UUID eventId);

    /**
     * Creates a new event based on the provided input data.
     * @param maintainerId the id of the maintainer creating the event
     * @param inputCreateEventDto the data to create the event.
     * @return the created {@link OutputEventDto}.
     */
    @NonNull
    OutputEventDto create(@NonNull UUID maintainerId, @NonNull InputCreateEventDto inputCreateEventDto);

    /**
     * Updates an existing event with the provided input data.
     * @param maintainerId the maintainer's identification.
     * @param eventId the identification of the event to update.
     * @param inputUpdateEventDto the data to apply to the event.
     * @return the updated {@link OutputEventDto}.
     */
    @NonNull
    OutputEventDto updateById(@NonNull UUID maintainerId, @NonNull UUID eventId, @NonNull InputUpdateEventDto inputUpdateEventDto);

    /**
     * Deletes an event identified by its unique identifier.
     * @param eventId the identification of the event to delete.
     */
    void deleteById(@NonNull UUID eventId);

    /**
     * Registers an participant for a specific event.
     * @param userId the identification of the user to register.
     * @param eventId the identification of the event.
     * @return the registered {@link OutputEventDto} with participant registration details.
     */
    @NonNull
    OutputEventDto register(@NonNull UUID userId, @NonNull UUID eventId);

    /**
     * Unregisters a participant for an event by their unique identifier.
     * @param userId the identification of the user.
     * @param eventId the identification of the event id.
     * @return the {@link OutputEventDto} with the unregistered event and its details.
     */
    @NonNull
    OutputEventDto unregister(@NonNull UUID userId, @NonNull UUID eventId);

    /**
     * Finds and retrieves an event by its unique identification.
     * @param eventId the identification of the event to retrieve.
     * @return the {@link OutputEventDto} with the specified identification.
     */
    @NonNull
    OutputEventDto getById(@NonNull UUID eventId);

    /**
     * Extracts and processes details for programs subscribed to a particular event.
     * @param outputEventDto the data transfer object containing participant program details.
     */
    @NonNull
    void extractSubscribedParticipantProgramDetails(@NonNull OutputEventDto outputEventDto);

    /**
     * Removes the given institutional page from all events that reference it.
     * @param pageId the identification of the institutional page.
     */
    void removeInstitutionalPageFromAllEvents(@NonNull UUID pageId);

}
