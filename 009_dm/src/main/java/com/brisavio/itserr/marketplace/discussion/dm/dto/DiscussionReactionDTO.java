/*
 * One user's reaction to a discussion as the API returns it, without a link back to the
 * discussion.
 */
package com.brisavio.itserr.marketplace.discussion.dm.dto;

import com.brisavio.itserr.marketplace.discussion.dm.enums.ReactionType;

import java.time.Instant;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DiscussionReactionDTO {
    private UUID id;
    private String userId;
    private ReactionType reaction;
    private Instant createdAt;
}
