package com.brisavio.itserr.marketplace.event.dm.service;

import com.brisavio.itserr.marketplace.event.dm.dto.InputProgramSubscribedParticipantDto;
import com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto;

import java.util.UUID;

import org.springframework.lang.NonNull;

/**
 * Service interface for managing program subscriptions.
 * <p>
 * This interface defines methods for registering participants to programs within an event, as well as unregistering participants from
 * programs.
 * </p>
 */
public interface ProgramService {

    /**
     * Registers a participant for a specific program within an event.
     * @param userId the identification id of the user to register.
     * @param eventId the identification id of the event.
     * @param programId the identification id of the program.
     * @param inputProgramSubscribedParticipant the details of the participant's subscription to the program.
     * @return the updated {@link OutputEventDto} with the participant's subscription to the program.
     * @throws WP2ResourceNotFoundException if the event or program is not found.
     * @throws WP2DuplicateResourceException if the participant is already subscribed to the program.
     * @throws WP2ProgramCapacityExceededException if the program is at full capacity and the participant is not participating remotely.
     */
    @NonNull
    OutputEventDto register(@NonNull UUID userId, @NonNull UUID eventId, @NonNull UUID programId,
            @NonNull InputProgramSubscribedParticipantDto inputProgramSubscribedParticipant);

    /**
     * Unregisters a participant from a specific program within an event.
     * @param userId the identification id of the user to unregister.
     * @param eventId the identification id of the event.
     * @param programId the identification id of the program.
     * @return the updated {@link OutputEventDto} with the participant's unsubscription to the program.
     * @throws WP2ResourceNotFoundException if the event, program or subscription is not found.
     */
    @NonNull
    OutputEventDto unregister(@NonNull UUID userId, @NonNull UUID eventId, @NonNull UUID programId);
}
