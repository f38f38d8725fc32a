package com.brisavio.itserr.marketplace.event.dm.repository;

import com.brisavio.itserr.marketplace.event.dm.entity.SubscribedParticipantEntity;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data JPA repository for the {@link SubscribedParticipantEntity} entity. Provides CRUD operations and query methods for subscribed
 * participant data.
 */
@Repository
public interface SubscribedParticipantRepository extends JpaRepository<SubscribedParticipantEntity, UUID> {

    /**
     * Retrieves all subscribed participants for the specified list of event IDs.
     * @param eventIds the list of event IDs.
     * @return a list of {@link SubscribedParticipantEntity} entities for the specified event IDs.
     */
    List<SubscribedParticipantEntity> findAllByEventIdIn(List<UUID> eventIds);

    /**
     * Checks whether a subscribed participant exists by their user id and event id.
     * @param userId the participant's user identification.
     * @param eventId the event identification.
     * @return {@code true} if a subscribed participant exists, otherwise {@code false}.
     */
    boolean existsByUserIdAndEventId(UUID userId, UUID eventId);

    /**
     * Retrieves an subscribed participant by their user id and event id wrapped in an {@link Optional}.
     * @param userId the subscribed participant's id to retrieve.
     * @param eventId the event identification.
     * @return an {@link Optional} containing the subscribed participant if found, otherwise an empty {@link Optional}.
     */
    Optional<SubscribedParticipantEntity> findByUserIdAndEventId(UUID userId, UUID eventId);
}
