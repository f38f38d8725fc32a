/*
 * Spring Data JPA repository giving CRUD, paging and sorting for failed message entities, each
 * keyed by a UUID.
 */
package com.brisavio.itserr.marketplace.audit.dm.repository;

import com.brisavio.itserr.marketplace.audit.dm.entity.FailedMessageEntity;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface FailedMessageRepository extends JpaRepository<FailedMessageEntity, UUID> {}
