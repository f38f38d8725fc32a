package com.brisavio.itserr.marketplace.event.dm.client;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.event.dm.dto.InputCreateEventDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputProgramSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputUpdateEventDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto;

import java.util.Set;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * REST Client for calling the Event DM API.
 */
@FeignClient(name = "event-dm", url = "${event-dm.base-url}")
public interface EventDmClient {

    /**
     * Find all events.
     *
     * @param associationsToLoad Set of associations to load
     * @param pageNumber The page number
     * @param pageSize The page size
     * @param sort The field to sort by
     * @param direction The sort direction
     * @return Page of events
     */
    @GetMapping(value = "/event/events", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPageDto<OutputEventDto> findAll(
            @RequestParam(name = "associationsToLoad") final Set<String> associationsToLoad,
            @RequestParam(name = "pageNumber") final int pageNumber,
            @RequestParam(name = "pageSize") final int pageSize,
            @RequestParam(name = "sort") final String sort,
            @RequestParam(name = "direction") final SortDirection direction);

    /**
     * Get event by ID.
     *
     * @param id The event ID
     * @return The event
     */
    @GetMapping(value = "/event/events/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputEventDto findById(@PathVariable("id") final UUID id);

    /**
     * Create a new event.
     *
     * @param eventDto The event DTO to create
     * @return The created event
     */
    @PostMapping(
            value = "/event/events",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    OutputEventDto createEvent(@RequestBody final InputCreateEventDto eventDto);

    /**
     * Update an event.
     *
     * @param id The event ID
     * @param eventDto The event DTO with updated data
     * @return The updated event
     */
    @PutMapping(
            value = "/event/events/{id}",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    OutputEventDto updateEventById(@PathVariable("id") final UUID id, @RequestBody final InputUpdateEventDto eventDto);

    /**
     * Delete an event.
     *
     * @param id The event ID
     */
    @DeleteMapping("/event/events/{id}")
    void deleteEventById(@PathVariable("id") final UUID id);

    /**
     * Register for a generic event.
     *
     * @param id The event ID
     * @return The event with registration data
     */
    @PostMapping(value = "/event/events/{id}/register", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputEventDto register(@PathVariable("id") final UUID id);

    /**
     * Unregister from a generic event.
     *
     * @param id The event ID
     * @return The event with updated registration data
     */
    @DeleteMapping(value = "/event/events/{id}/register", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputEventDto unregister(@PathVariable("id") final UUID id);

    /**
     * Register for a program.
     *
     * @param eventId The event ID
     * @param programId The program ID
     * @param participantDto The participant data
     * @return The event with registration data
     */
    @PostMapping(value = "/event/events/{eventId}/programs/{programId}/register", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputEventDto registerProgram(
            @PathVariable("eventId") final UUID eventId,
            @PathVariable("programId") final UUID programId,
            @RequestBody final InputProgramSubscribedParticipantDto participantDto);

    /**
     * Unregister from a program.
     *
     * @param eventId The event ID
     * @param programId The program ID
     * @return The event with updated registration data
     */
    @DeleteMapping(value = "/event/events/{eventId}/programs/{programId}/register", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputEventDto unregisterProgram(
            @PathVariable("eventId") final UUID eventId,
            @PathVariable("programId") final UUID programId);

    /**
     * Remove institutional page from all events.
     *
     * @param institutionalPageId The institutional page ID
     */
    @DeleteMapping("/event/events/institutional-page/{institutionalPageId}")
    void removeInstitutionalPageFromAllEvents(@PathVariable("institutionalPageId") final UUID institutionalPageId);
}
