package com.brisavio.itserr.marketplace.event.dm.repository;

import com.brisavio.itserr.marketplace.event.dm.entity.ProgramEntity;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data JPA repository for the {@link ProgramEntity} entity. Provides CRUD operations and query methods for program data.
 */
@Repository // Marks this interface as a Spring Data JPA repository
public interface ProgramRepository extends JpaRepository<ProgramEntity, UUID> {

    /**
     * Retrieves all programs for the specified list of event ids.
     * @param eventIds the list of event ids.
     * @return a list of {@link ProgramEntity} entities for the specified event ids.
     */
    List<ProgramEntity> findAllByScheduleEventIdIn(List<UUID> eventIds);

    /**
     * Retrieves a program by its id and the associated event's id.
     * @param programId the program's id.
     * @param eventId the event's id.
     * @return an {@link Optional} containing the {@link ProgramEntity} if found, otherwise an empty {@link Optional}.
     */
    Optional<ProgramEntity> findByIdAndScheduleEventId(UUID programId, UUID eventId);
}
