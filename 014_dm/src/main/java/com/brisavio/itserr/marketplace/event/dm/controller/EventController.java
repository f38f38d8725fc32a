/*
 * Exposes the event API as a REST controller that hands every operation to EventService, or to
 * ProgramService for program registration, and returns their results unchanged. The caller's user
 * id is read from JwtTokenHolder on each request. findById passes null when there is no user id,
 * and create, update, register and unregister go through getUserIdOrThrow. findAll, delete and
 * institutional page removal pass no user id at all.
 */
package com.brisavio.itserr.marketplace.event.dm.controller;

import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.event.dm.api.EventApi;
import com.brisavio.itserr.marketplace.event.dm.dto.InputCreateEventDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputProgramSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.dm.dto.InputUpdateEventDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.dm.service.EventService;
import com.brisavio.itserr.marketplace.event.dm.service.ProgramService;

import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class EventController implements EventApi {

    private final EventService eventService;
    private final ProgramService programService;

    @Override
    public Page<OutputEventDto> findAll(Set<String> associationsToLoad, int pageNumber, int pageSize, String sort, SortDirection direction) {
        // Maps the web SortDirection onto Spring's Sort.Direction by constant name, so any name
        // other than ASC or DESC raises IllegalArgumentException. For example, page 0, size 20,
        // sort "title" and DESC yield the first 20 events ordered by title descending.
        // PageRequest.of rejects a negative page or a size below one, and Sort.by rejects an empty
        // sort property.
        return eventService.findAll(associationsToLoad,
                PageRequest.of(pageNumber, pageSize, Sort.by(Sort.Direction.valueOf(direction.name()), sort)));
    }

    @Override
    public OutputEventDto findById(UUID id) {
        // Anonymous callers are allowed here: a missing user id reaches the service as null.
        return eventService.findById(JwtTokenHolder.getUserId().orElse(null), id);
    }

    @Override
    public OutputEventDto createEvent(InputCreateEventDto eventDto) {
        return eventService.create(JwtTokenHolder.getUserIdOrThrow(), eventDto);
    }

    @Override
    public OutputEventDto updateEventById(UUID id, InputUpdateEventDto eventDto) {
        return eventService.updateById(JwtTokenHolder.getUserIdOrThrow(), id, eventDto);
    }

    @Override
    public void deleteEventById(UUID id) {
        // Only the event id is forwarded, so the service gets no caller id for this delete.
        eventService.deleteById(id);
    }

    @Override
    public OutputEventDto register(UUID id) {
        return eventService.register(JwtTokenHolder.getUserIdOrThrow(), id);
    }

    @Override
    public OutputEventDto unregister(UUID id) {
        return eventService.unregister(JwtTokenHolder.getUserIdOrThrow(), id);
    }

    @Override
    public OutputEventDto registerProgram(UUID eventId, UUID programId, InputProgramSubscribedParticipantDto participantDto) {
        return programService.register(JwtTokenHolder.getUserIdOrThrow(), eventId, programId, participantDto);
    }

    @Override
    public OutputEventDto unregisterProgram(UUID eventId, UUID programId) {
        return programService.unregister(JwtTokenHolder.getUserIdOrThrow(), eventId, programId);
    }

    @Override
    public void removeInstitutionalPageFromAllEvents(UUID institutionalPageId) {
        eventService.removeInstitutionalPageFromAllEvents(institutionalPageId);
    }
}
