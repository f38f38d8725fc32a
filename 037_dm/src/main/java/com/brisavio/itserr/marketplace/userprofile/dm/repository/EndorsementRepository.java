/*
 * Data access for endorsement rows, using queries that Spring Data derives from method names and
 * that match on both expertise id and endorser id.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.repository;

import com.brisavio.itserr.marketplace.userprofile.dm.entity.EndorsementEntity;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data JPA repository for the Endorsement entity.
 */
@Repository
public interface EndorsementRepository extends JpaRepository<EndorsementEntity, UUID> {

    /**
     * True once this endorser has any row for this expertise, so callers can reject a second
     * endorsement.
     */
    boolean existsByExpertiseIdAndEndorserId(UUID expertiseId, UUID endorserId);

    Optional<EndorsementEntity> findByExpertiseIdAndEndorserId(UUID expertiseId, UUID endorserId);

}
