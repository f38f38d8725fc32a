/*
 * Data access for expertise rows keyed by UUID, plus a lookup scoped to the owning profile.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.repository;

import com.brisavio.itserr.marketplace.userprofile.dm.entity.ExpertiseEntity;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data JPA repository for the Expertise entity.
 */
@Repository
public interface ExpertiseRepository extends JpaRepository<ExpertiseEntity,UUID>{

    /**
     * Empty unless the expertise exists and belongs to the given profile, so an expertise owned by
     * another profile reads as not found.
     */
    Optional<ExpertiseEntity> findByIdAndUserProfileId(UUID expertiseId, UUID userProfileId);

}
