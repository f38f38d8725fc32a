/*
 * Implements EventApi by handing each request to EventService unchanged, so HTTP binding, status
 * codes and validation come from the interface, and what each operation does is left to the
 * service. The only work done here is packing the page parameters into a PageRequestDto for the
 * listing.
 */
package com.brisavio.itserr.marketplace.event.bs.controller;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.dto.PageRequestDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.event.bs.api.EventApi;
import com.brisavio.itserr.marketplace.event.bs.dto.InputCreateEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.InputProgramSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.bs.dto.InputUpdateEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputEventDto;
import com.brisavio.itserr.marketplace.event.bs.service.EventService;

import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class EventController implements EventApi {

  private final EventService eventService;

  @Override
  public OutputPageDto<OutputEventDto> findAll(Set<String> associationsToLoad, int pageNumber, int pageSize, String sort,
                                               SortDirection direction) {
    // The four page parameters travel as one PageRequestDto; with the defaults it holds page 0,
    // size 10, sort id and direction ASC. associationsToLoad is passed as given, null included.
    return eventService.findAll(associationsToLoad, PageRequestDto.builder()
        .pageNumber(pageNumber).pageSize(pageSize).sort(sort).direction(direction).build());
  }

  @Override
  public OutputEventDto findById(UUID id) {
    return eventService.findById(id);
  }

  @Override
  public OutputEventDto createEvent(InputCreateEventDto input) {
    return eventService.create(input);
  }

  @Override
  public OutputEventDto updateEventById(UUID id, InputUpdateEventDto input) {
    return eventService.updateById(id, input);
  }

  @Override
  public void deleteEventById(UUID id) {
    // Returns nothing; the 204 status comes from @ResponseStatus on the interface.
    eventService.deleteById(id);
  }

  @Override
  public OutputEventDto register(UUID id) {
    // Only the event id is passed on; the request carries no participant.
    return eventService.register(id);
  }

  @Override
  public OutputEventDto unregister(UUID id) {
    return eventService.unregister(id);
  }

  @Override
  public OutputEventDto registerProgram(UUID eventId, UUID programId, InputProgramSubscribedParticipantDto input) {
    return eventService.registerProgram(eventId, programId, input);
  }

  @Override
  public OutputEventDto unregisterProgram(UUID eventId, UUID programId) {
    return eventService.unregisterProgram(eventId, programId);
  }
}
