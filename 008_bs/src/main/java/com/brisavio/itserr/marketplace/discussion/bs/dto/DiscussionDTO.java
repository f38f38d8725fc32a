/*
 * Carries one discussion between discussion-dm and this service's clients, with Lombok supplying
 * accessors, a builder and both constructors for JSON binding. Besides the stored fields, it holds
 * optional threads, individual reactions, counts per reaction type, a thread count and the
 * author's profile in userInfoDTO.
 */
package com.brisavio.itserr.marketplace.discussion.bs.dto;

import com.brisavio.itserr.marketplace.discussion.bs.enums.ReactionType;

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
    private Instant updatedAt;
    private UUID resourceId;
    private String resourceType;
    private String visibility;
    private String url;

    private List<ThreadDTO> threads;

    private List<DiscussionReactionDTO> reactions;

    private Map<ReactionType, Long> reactionCounts;

    private UserInfoDTO userInfoDTO;

    private Long threadsCount;
}
