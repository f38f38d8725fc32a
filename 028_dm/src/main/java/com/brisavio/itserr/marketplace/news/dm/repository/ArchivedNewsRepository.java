/*
 * Provides standard Spring Data JPA persistence for archived news rows keyed by UUID, with no
 * custom queries.
 */
package com.brisavio.itserr.marketplace.news.dm.repository;

import com.brisavio.itserr.marketplace.news.dm.entity.ArchivedNewsEntity;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ArchivedNewsRepository extends JpaRepository<ArchivedNewsEntity, UUID> {

}
