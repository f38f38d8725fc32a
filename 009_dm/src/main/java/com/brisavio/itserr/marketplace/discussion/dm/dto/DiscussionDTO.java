/*
 * Carries a discussion in and out of the API, optionally with thread details and reaction
 * summaries.
 */
package com.brisavio.itserr.marketplace.discussion.dm.dto;

import com.brisavio.itserr.marketplace.discussion.dm.enums.ReactionType;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DiscussionDTO {

    private UUID id;
    private String title;
    private String content;
    private String createdBy;
    private String updatedBy;
    private Instant createdAt;
    private UUID resourceId;
    private String resourceType;
    private String visibility;
    private String url;

    private List<ThreadDTO> threads;

    private List<DiscussionReactionDTO> reactions;

    /**
     * Holds one entry per reaction type that was used; a type nobody used is absent rather than
     * zero.
     */
    private Map<ReactionType, Long> reactionCounts;

    /**
     * Counts replies too: two top-level threads plus one reply give 3.
     */
    private Long threadsCount;
}
