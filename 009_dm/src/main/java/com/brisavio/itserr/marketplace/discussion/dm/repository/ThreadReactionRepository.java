/*
 * Stores each user's reaction on a thread and counts a thread's reactions by type, for use by the
 * discussion service. The service uses the lookup and delete by thread and user, and treats the
 * result as the single reaction a user holds on a thread.
 */
package com.brisavio.itserr.marketplace.discussion.dm.repository;

import com.brisavio.itserr.marketplace.discussion.dm.dto.ThreadCountByReactionDto;
import com.brisavio.itserr.marketplace.discussion.dm.entity.Thread;
import com.brisavio.itserr.marketplace.discussion.dm.entity.ThreadReaction;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ThreadReactionRepository extends JpaRepository<ThreadReaction, UUID> {
    Optional<ThreadReaction> findByThreadAndUserId(Thread thread, String userId);
    /**
     * Derived delete that removes nothing and raises no error when the user has no reaction, so
     * callers can run it without checking first; it runs inside the calling service's transaction.
     */
    void deleteByThreadAndUserId(Thread thread, String userId);

    /**
     * Groups one thread's reactions and returns one DTO per reaction type present. For example,
     * three rows of type X and one of type Y give two DTOs, (X, 3) and (Y, 1); types with no rows
     * are absent, and a thread with no reactions gives an empty list.
     */
    @Query("SELECT new com.brisavio.itserr.marketplace.discussion.dm.dto.ThreadCountByReactionDto(tr.reaction, COUNT(tr)) " +
            "FROM ThreadReaction tr WHERE tr.thread = :thread GROUP BY tr.reaction")
    List<ThreadCountByReactionDto> countByThreadGroupByReactionType(@Param("thread") Thread thread);
}
