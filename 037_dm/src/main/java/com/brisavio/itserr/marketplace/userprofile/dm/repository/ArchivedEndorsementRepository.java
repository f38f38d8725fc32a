package com.brisavio.itserr.marketplace.userprofile.dm.repository;

import com.brisavio.itserr.marketplace.userprofile.dm.entity.ArchivedEndorsementEntity;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data JPA repository for the ArchivedEndorsement entity.
 */
@Repository
public interface ArchivedEndorsementRepository extends JpaRepository<ArchivedEndorsementEntity, UUID> {

}
