/*
 * Data access for project rows, filtered by owning profile ids together with project ids.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.repository;

import com.brisavio.itserr.marketplace.userprofile.dm.entity.ProjectEntity;

import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data JPA repository for the Project entity.
 */
@SuppressWarnings("unused")
@Repository
public interface ProjectRepository extends JpaRepository<ProjectEntity, UUID> {

    /**
     * Returns the rows whose profile id is in the list and whose project id equals the given one.
     */
    List<ProjectEntity> findByUserProfileIdInAndProjectId(
            List<UUID> userProfileIds,
            UUID projectId);

    /**
     * Same filter, except that the project id must also be one of the given ids.
     */
    List<ProjectEntity> findByUserProfileIdInAndProjectIdIn(List<UUID> userProfileIds, List<UUID> projectIds);

}
