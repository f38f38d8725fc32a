/*
 * Loads threads by their discussion, with paged variants and one that keeps only top-level
 * threads, meaning those with no parent thread.
 */
package com.brisavio.itserr.marketplace.discussion.dm.repository;

import com.brisavio.itserr.marketplace.discussion.dm.entity.Discussion;
import com.brisavio.itserr.marketplace.discussion.dm.entity.Thread;

import java.util.List;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ThreadRepository extends JpaRepository<Thread, UUID> {
    List<Thread> findByDiscussion(Discussion discussion);
    Page<Thread> findByDiscussion(Discussion discussion, Pageable pageable);
    /**
     * Replies, which have a parent, are left out, so the page size and total count cover top-level
     * threads only.
     */
    Page<Thread> findByDiscussionAndParentIsNull(Discussion discussion, Pageable pageable);
}
