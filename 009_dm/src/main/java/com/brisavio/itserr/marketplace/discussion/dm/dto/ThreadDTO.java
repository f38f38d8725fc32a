/*
 * Carries one discussion thread and, through its replies, the nested answers as a tree.
 */
package com.brisavio.itserr.marketplace.discussion.dm.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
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
public class ThreadDTO {

    private UUID id;
    private String createdBy;
    private Instant createdAt;

    /**
     * Written to JSON as modificatedAt and ignored when read from input.
     */
    @JsonProperty(value = "modificatedAt", access = JsonProperty.Access.READ_ONLY)
    private Instant modifiedAt;

    private String content;

    private UUID parentId;  // id of the parent thread when this thread is a reply

    /**
     * Each reply is itself a ThreadDTO, so nesting can go to any depth.
     */
    private List<ThreadDTO> replies;

    private List<ThreadReactionDTO> reactions;


    /**
     * Also output-only: per-type reaction totals are sent to clients but ignored in requests.
     */
    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    private Map<ReactionType, Long> reactionCounts;
}
