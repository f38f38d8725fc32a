package com.brisavio.itserr.marketplace.event.dm.repository;

import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedProgramSubscribedParticipantEntity;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Repository for managing {@link ArchivedProgramSubscribedParticipantEntity} entities. Extends JpaRepository to provide common CRUD operations for
 * archived program subscription information.
 */
@Repository // Marks this interface as a Spring Data JPA repository
public interface ArchivedProgramSubscribedParticipantRepository extends JpaRepository<ArchivedProgramSubscribedParticipantEntity, UUID> {}
