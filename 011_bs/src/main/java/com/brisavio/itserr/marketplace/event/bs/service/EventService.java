/*
 * Declares the event operations: paged listing, lookup, creation, update and deletion by UUID, and
 * registration on an event, either directly or for a program.
 */
package com.brisavio.itserr.marketplace.event.bs.service;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.dto.PageRequestDto;
import com.brisavio.itserr.marketplace.event.bs.dto.InputCreateEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.InputProgramSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.bs.dto.InputUpdateEventDto;
import com.brisavio.itserr.marketplace.event.bs.dto.OutputEventDto;

import java.util.Set;
import java.util.UUID;

import org.springframework.lang.NonNull;

/**
 * Events over the event data manager, enriched with user profiles and institutional page names;
 * changes and subscriptions are announced as messages.
 */
public interface EventService {

    @NonNull
    OutputPageDto<OutputEventDto> findAll(Set<String> associationsToLoad, @NonNull PageRequestDto pageRequest);

    @NonNull
    OutputEventDto findById(@NonNull UUID eventId);

    @NonNull
    OutputEventDto create(@NonNull InputCreateEventDto inputCreateEventDto);

    @NonNull
    OutputEventDto updateById(@NonNull UUID eventId, @NonNull InputUpdateEventDto inputUpdateEventDto);

    /**
     * Deletion is the only operation that returns nothing; every other method returns an event
     * DTO.
     */
    void deleteById(@NonNull UUID eventId);

    /**
     * Only the event id is passed, so no participant is named in the call.
     */
    @NonNull
    OutputEventDto register(@NonNull UUID eventId);

    @NonNull
    OutputEventDto unregister(@NonNull UUID eventId);

    /**
     * A program registration also takes the program id and a participant DTO, while unregistering
     * needs only the two ids.
     */
    @NonNull
    OutputEventDto registerProgram(@NonNull UUID eventId, @NonNull UUID programId,
                                   @NonNull InputProgramSubscribedParticipantDto inputProgramSubscribedParticipantDto);

    @NonNull
    OutputEventDto unregisterProgram(@NonNull UUID eventId, @NonNull UUID programId);
}
