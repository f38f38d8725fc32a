/*
 * Carries one reaction on a discussion: the reacting user's id, the reaction kind, when it was
 * made, and that user's details. Lombok generates the accessors, a builder and both constructors.
 */
package com.brisavio.itserr.marketplace.discussion.bs.dto;

import com.brisavio.itserr.marketplace.discussion.bs.enums.ReactionType;

import java.time.LocalDateTime;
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
        private LocalDateTime createdAt;
        private UserInfoDTO userInfoDTO;
}
