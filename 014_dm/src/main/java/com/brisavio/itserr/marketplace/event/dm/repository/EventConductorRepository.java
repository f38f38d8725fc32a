package com.brisavio.itserr.marketplace.event.dm.repository;

import com.brisavio.itserr.marketplace.event.dm.entity.EventConductorEntity;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository for the {@link EventConductorEntity} entity, providing CRUD operations for managing event conductor information.
 */
@Repository
public interface EventConductorRepository extends JpaRepository<EventConductorEntity, UUID> {

    /**
     * Retrieves all event conductors associated with the specified event ids.
     * @param eventIds the list of event ids
     * @return a list of event conductors for the specified event ids
     */
    List<EventConductorEntity> findAllByEventIdIn(List<UUID> eventIds);
}
