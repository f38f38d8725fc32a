/*
 * Reads, removes and counts discussion reactions, keyed by the discussion entity and the user id
 * string.
 */
package com.brisavio.itserr.marketplace.discussion.dm.repository;

import com.brisavio.itserr.marketplace.discussion.dm.dto.DiscussionCountByReactionDto;
import com.brisavio.itserr.marketplace.discussion.dm.entity.Discussion;
import com.brisavio.itserr.marketplace.discussion.dm.entity.DiscussionReaction;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DiscussionReactionRepository extends JpaRepository<DiscussionReaction, UUID> {
    /**
     * Returns an empty Optional when the user has not reacted to this discussion.
     */
    Optional<DiscussionReaction> findByDiscussionAndUserId(Discussion discussion, String userId);
    /**
     * As a derived delete, Spring Data loads the matching rows and then removes each one.
     */
    void deleteByDiscussionAndUserId(Discussion discussion, String userId);

    /**
     * Groups by reaction type and builds one DTO per group through the JPQL constructor
     * expression; COUNT yields a Long, which matches the DTO constructor. For example, LIKE from
     * two users and LOVE from one give two rows, LIKE 2 and LOVE 1. A discussion with no reactions
     * gives an empty list.
     */
    @Query("SELECT new com.brisavio.itserr.marketplace.discussion.dm.dto.DiscussionCountByReactionDto(dr.reaction, COUNT(dr)) " +
            "FROM DiscussionReaction dr WHERE dr.discussion = :discussion GROUP BY dr.reaction")
    List<DiscussionCountByReactionDto> countByDiscussionGroupByReactionType(@Param("discussion") Discussion discussion);
}
