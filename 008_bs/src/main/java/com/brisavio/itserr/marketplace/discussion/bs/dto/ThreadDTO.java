/*
 * Carries one thread of a discussion, nesting its replies as further ThreadDTO lists, together
 * with reactions, per-type counts and the author's profile. Its timestamps are LocalDateTime
 * values without a zone, unlike the Instant fields of DiscussionDTO.
 */
package com.brisavio.itserr.marketplace.discussion.bs.dto;

import com.brisavio.itserr.marketplace.discussion.bs.enums.ReactionType;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;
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
public class ThreadDTO {
    private UUID id;
    private String createdBy;
    private LocalDateTime createdAt;

    /**
     * Read and written under the JSON name modificatedAt, so that exact spelling must be kept for
     * the payloads to bind.
     */
    @JsonProperty("modificatedAt")
    private LocalDateTime modifiedAt;

    private String content;

    private UUID parentId;  // id of the parent thread when this thread is a reply

    private List<ThreadDTO> replies;

    private List<ThreadReactionDTO> reactions;

    private Map<ReactionType, Long> reactionCounts;

    private UserInfoDTO userInfoDTO;
}
