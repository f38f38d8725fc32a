/*
 * Spring Data JPA repository for archived favourite search entities keyed by UUID, with only the
 * inherited CRUD and paging methods.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.repository;

import com.brisavio.itserr.marketplace.favouritesearch.dm.entity.ArchivedFavouriteSearchEntity;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ArchivedFavouriteSearchRepository extends JpaRepository<ArchivedFavouriteSearchEntity, UUID> {
}
