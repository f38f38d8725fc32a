package com.brisavio.itserr.marketplace.discussion.dm.dto;

import com.brisavio.itserr.marketplace.discussion.dm.enums.ReactionType;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One row of the reaction count query of a thread: a reaction type and how many users gave it.
 */
@Getter
@AllArgsConstructor
public class ThreadCountByReactionDto {
    private ReactionType reaction;
    private Long count;
}
