package com.brisavio.itserr.marketplace.userprofile.dm.repository;

import com.brisavio.itserr.marketplace.userprofile.dm.entity.ArchivedExpertiseEntity;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data JPA repository for the ArchivedExpertise entity.
 */
@SuppressWarnings("unused")
@Repository
public interface ArchivedExpertiseRepository extends JpaRepository<ArchivedExpertiseEntity, UUID> {


}
