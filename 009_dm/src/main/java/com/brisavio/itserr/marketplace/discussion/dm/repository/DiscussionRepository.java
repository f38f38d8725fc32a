/*
 * Looks up discussions by id, by their resource, or through filter specifications, and counts
 * their threads.
 */
package com.brisavio.itserr.marketplace.discussion.dm.repository;

import com.brisavio.itserr.marketplace.discussion.dm.entity.Discussion;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * The specification executor lets the discussion list combine the DiscussionSpecifications filters
 * with paging.
 */
@Repository
public interface DiscussionRepository extends JpaRepository<Discussion, UUID>, JpaSpecificationExecutor<Discussion> {
    Optional<Discussion> findByResourceIdAndResourceType(UUID resourceId, String resourceType);
    boolean existsByResourceIdAndResourceType(UUID resourceId, String resourceType);

    /**
     * Counts every thread of the discussion, replies included, and yields 0 when it has none. The
     * tests expect 3 for two top-level threads plus one reply.
     */
    @Query("SELECT COUNT(t) FROM Thread t WHERE t.discussion.id = :discussionId")
    Long countAllThreadsByDiscussionId(@Param("discussionId") UUID discussionId);
}
