/*
 * Defines the operations on discussions tied to a resource: lookup, listing with filters,
 * creation, update and deletion, plus the threads under them and the reactions on both discussions
 * and threads. Most ids arrive as strings, and thread and reaction operations take the owning
 * discussion id together with the thread id. Several methods return a ResponseEntity, so the
 * implementation chooses the HTTP status itself.
 */
package com.brisavio.itserr.marketplace.discussion.dm.service;

import com.brisavio.itserr.marketplace.discussion.dm.bean.DiscussionFilterRequest;
import com.brisavio.itserr.marketplace.discussion.dm.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.dm.dto.InputUpdateDiscussionDto;
import com.brisavio.itserr.marketplace.discussion.dm.dto.ThreadDTO;
import com.brisavio.itserr.marketplace.discussion.dm.enums.ReactionType;

import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;

public interface DiscussionService {

    DiscussionDTO getDiscussionForResource(String resourceId, String resourceType);
    /**
     * When expand is false, the returned discussion is mapped without its threads.
     */
    DiscussionDTO getDiscussionById(String discussionId, boolean expand);
    DiscussionDTO createDiscussion(DiscussionDTO discussionDTO);
    ResponseEntity<Void> deleteDiscussion(String discussionId);

    Page<ThreadDTO> getThreadsByDiscussionId(String discussionId, Pageable pageable);
    ResponseEntity<ThreadDTO> addThread(String discussionId, ThreadDTO threadDTO);
    ResponseEntity<Void> deleteThread(String discussionId, String threadId);
    ResponseEntity<Void> addReactionToDiscussion(String discussionId, String userId, ReactionType reactionType);
    ResponseEntity<Void> removeReactionFromDiscussion(String discussionId, String userId);
    ResponseEntity<Void> addReactionToThread(String discussionId, String threadId, String userId, ReactionType reactionType);
    ResponseEntity<Void> removeReactionFromThread(String discussionId, String threadId, String userId);
    ResponseEntity<ThreadDTO> updateThread(String discussionId, String threadId, ThreadDTO threadDTO);

    /**
     * includeThreads has the same role here for every discussion on the page.
     */
    Page<DiscussionDTO> getDiscussions(Pageable pageable, DiscussionFilterRequest filterRequest, boolean includeThreads);

    /**
     * currentUser is the caller's identity, which is compared against the discussion's author
     * before any change is made.
     */
    DiscussionDTO updateDiscussion(UUID discussionId, InputUpdateDiscussionDto updateDiscussionDto, boolean includeThreads, String currentUser);
}
