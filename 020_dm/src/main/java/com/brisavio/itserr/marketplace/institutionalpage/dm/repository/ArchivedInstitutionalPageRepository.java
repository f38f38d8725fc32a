/*
 * Spring Data JPA repository giving standard CRUD, paging and sorting for archived institutional
 * page entities keyed by UUID, with no custom queries.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.repository;

import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.ArchivedInstitutionalPageEntity;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ArchivedInstitutionalPageRepository extends JpaRepository<ArchivedInstitutionalPageEntity, UUID> {

}
