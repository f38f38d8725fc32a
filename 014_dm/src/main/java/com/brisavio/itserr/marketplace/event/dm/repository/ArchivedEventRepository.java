/*
 * Gives Spring Data JPA access to archived event entities keyed by UUID, with inherited save,
 * lookup and delete operations.
 */
package com.brisavio.itserr.marketplace.event.dm.repository;

import com.brisavio.itserr.marketplace.event.dm.entity.ArchivedEventEntity;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ArchivedEventRepository extends JpaRepository<ArchivedEventEntity, UUID> {}
