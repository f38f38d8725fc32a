package com.brisavio.itserr.marketplace.event.dm.repository;

import com.brisavio.itserr.marketplace.event.dm.entity.ProgramSubscribedParticipantEntity;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data JPA repository for the {@link ProgramSubscribedParticipantEntity} entity. Provides CRUD operations and query methods for program
 * subscribed participant data.
 */
@Repository
public interface ProgramSubscribedParticipantRepository extends JpaRepository<ProgramSubscribedParticipantEntity, UUID> {

    /**
     * Checks whether a subscribed participant exists by their user id and program id.
     * @param userId the participant's user identification.
     * @param programId the program identification.
     * @return {@code true} if a subscribed participant exists, otherwise {@code false}.
     */
    boolean existsByUserIdAndProgramId(UUID userId, UUID programId);

    /**
     * Retrieves an subscribed participant by their user id and program id wrapped in an {@link Optional}.
     * @param userId the subscribed participant's id to retrieve.
     * @param programId the program identification.
     * @return an {@link Optional} containing the subscribed participant if found, otherwise an empty {@link Optional}.
     */
    Optional<ProgramSubscribedParticipantEntity> findByUserIdAndProgramId(UUID userId, UUID programId);
}
