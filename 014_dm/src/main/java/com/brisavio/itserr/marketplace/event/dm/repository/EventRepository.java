package com.brisavio.itserr.marketplace.event.dm.repository;

import com.brisavio.itserr.marketplace.event.dm.entity.EventEntity;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository for the {@link EventEntity} entity, providing CRUD operations for managing events. Extends {@link JpaRepository} to provide common
 * data access methods.
 */
@Repository // Indicates that this interface is a Spring Data repository component
public interface EventRepository extends JpaRepository<EventEntity, UUID> {

    /**
     * Find an event by its maintainer and id
     * This method is used to verify that a maintainer is authorized to access a specific event
     * @param maintainerId the maintainer's id
     * @param id the event's id
     * @return an Optional containing the event if found and maintained by the specified maintainer, or empty if not found
     */
    Optional<EventEntity> findByMaintainerIdAndId(UUID maintainerId, UUID id);

    /**
     * Retrieves all events that have institutional pages set.
     * @return a list of events with institutional pages
     */
    List<EventEntity> findByInstitutionalPagesIsNotNull();
}
