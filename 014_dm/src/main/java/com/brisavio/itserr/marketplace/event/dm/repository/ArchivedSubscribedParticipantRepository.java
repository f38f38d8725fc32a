package com.brisavio.itserr.marketplace.event.dm.repository;

import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedSubscribedParticipantEntity;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository for managing {@link ArchivedSubscribedParticipantEntity} entities. Extends JpaRepository to provide common CRUD operations for archived
 * participant information.
 */
@Repository // Marks this interface as a Spring Data JPA repository
public interface ArchivedSubscribedParticipantRepository extends JpaRepository<ArchivedSubscribedParticipantEntity, UUID> {}
