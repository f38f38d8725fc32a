package com.brisavio.itserr.marketplace.event.dm.repository;

import com.brisavio.itserr.marketplace.event.dm.entity.ScheduleEntity;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository for the {@link ScheduleEntity} entity, providing CRUD operations for managing event schedules.
 */
@Repository
public interface ScheduleRepository extends JpaRepository<ScheduleEntity, UUID> {

    /**
     * Retrieves all schedules associated with the specified event ids.
     * @param eventIds the list of event ids
     * @return a list of schedules for the specified event ids
     */
    List<ScheduleEntity> findAllByEventIdIn(List<UUID> eventIds);
}
