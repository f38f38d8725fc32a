/*
 * Declares the REST contract of the event service: paged listing, reading, creating, updating and
 * deleting events, and registering the caller to an event or to one of its programs. Spring MVC
 * binds the paths, parameters and bodies declared here, and the OpenAPI annotations document them.
 * EventController implements each method by delegating to EventService. Create and update bodies,
 * and the program registration body, are validated with Bean Validation before the controller
 * runs.
 */
package com.brisavio.itserr.marketplace.event.bs.api;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.event.bs.dto.InputCreateEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.InputProgramSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.bs.dto.InputUpdateEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputEventDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.Set;
import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The event API, at the paths of EventBsClient.
 */
@Tag(name = "Event", description = "Events, their registrations and program registrations")
@SecurityRequirement(name = "BearerAuth")
public interface EventApi {

  /**
   * associationsToLoad is optional and null when absent. The page defaults are page 0, size 10,
   * sorted by id ascending, so a bare GET /event/events asks for the first ten events by id.
   */
  @Operation(summary = "Page of events, with the asked associations (all, eventConductors, schedules, programs, subscribedParticipants)")
  @GetMapping(value = "/event/events", produces = MediaType.APPLICATION_JSON_VALUE)
  OutputPageDto<OutputEventDto> findAll(
      @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
      @RequestParam(name = "pageNumber", defaultValue = "0") int pageNumber,
      @RequestParam(name = "pageSize", defaultValue = "10") int pageSize,
      @RequestParam(name = "sort", defaultValue = "id") String sort,
      @RequestParam(name = "direction", defaultValue = "ASC") SortDirection direction);

  /**
   * id must parse as a UUID; a malformed id fails binding before the service is called.
   */
  @Operation(summary = "An event")
  @GetMapping(value = "/event/events/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
  OutputEventDto findById(@PathVariable(name = "id") UUID id);

  @Operation(summary = "Creates an event; the caller becomes its planner and maintainer")
  @PostMapping(value = "/event/events", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(HttpStatus.CREATED)
  OutputEventDto createEvent(@Valid @RequestBody InputCreateEventDto input);

  /**
   * The path id selects the event and the body carries the new values, validated like the create
   * body.
   */
  @Operation(summary = "Updates an event of which the caller is the maintainer")
  @PutMapping(value = "/event/events/{id}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
  OutputEventDto updateEventById(@PathVariable(name = "id") UUID id, @Valid @RequestBody InputUpdateEventDto input);

  /**
   * Answers 204 with no body on success.
   */
  @Operation(summary = "Deletes an event")
  @DeleteMapping(value = "/event/events/{id}")
  @ResponseStatus(HttpStatus.NO_CONTENT)
  void deleteEventById(@PathVariable(name = "id") UUID id);

  /**
   * Registration is a sub-resource of the event: POST here adds the caller and DELETE on the same
   * path removes them, and both answer the event. No user id is passed, so the participant is not
   * chosen by the request.
   */
  @Operation(summary = "Subscribes the caller to an event")
  @PostMapping(value = "/event/events/{id}/register", produces = MediaType.APPLICATION_JSON_VALUE)
  OutputEventDto register(@PathVariable(name = "id") UUID id);

  @Operation(summary = "Unsubscribes the caller from an event")
  @DeleteMapping(value = "/event/events/{id}/register", produces = MediaType.APPLICATION_JSON_VALUE)
  OutputEventDto unregister(@PathVariable(name = "id") UUID id);

  /**
   * Unlike event registration, this one needs a validated body, which per the summary says whether
   * the caller attends in person or remotely.
   */
  @Operation(summary = "Subscribes the caller to a program (in person or remotely)")
  @PostMapping(value = "/event/events/{eventId}/programs/{programId}/register", produces = MediaType.APPLICATION_JSON_VALUE)
  OutputEventDto registerProgram(@PathVariable(name = "eventId") UUID eventId, @PathVariable(name = "programId") UUID programId,
      @Valid @RequestBody InputProgramSubscribedParticipantDto input);

  /**
   * Removal takes no body, only the two path ids.
   */
  @Operation(summary = "Unsubscribes the caller from a program")
  @DeleteMapping(value = "/event/events/{eventId}/programs/{programId}/register", produces = MediaType.APPLICATION_JSON_VALUE)
  OutputEventDto unregisterProgram(@PathVariable(name = "eventId") UUID eventId, @PathVariable(name = "programId") UUID programId);
}
