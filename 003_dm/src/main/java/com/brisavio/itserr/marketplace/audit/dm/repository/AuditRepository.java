/*
 * Spring Data JPA repository giving CRUD, paging and sorting for audit log entities keyed by UUID.
 */
package com.brisavio.itserr.marketplace.audit.dm.repository;

import com.brisavio.itserr.marketplace.audit.dm.entity.AuditLogEntity;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AuditRepository extends JpaRepository<AuditLogEntity, UUID> {}
