/*
 * Exposes the operations of DiscussionApi as a Spring REST controller by passing each call, with
 * its arguments unchanged, to the single DiscussionService. Besides that service it holds no state
 * and adds no logic. Listing, creating, updating and deleting discussions and threads, reactions
 * on both, and lookup by resource all get their results from the service. Only updateDiscussion
 * logs and builds its own response; every other method returns whatever the service returns,
 * including any ResponseEntity and status code the service chooses.
 */
package com.brisavio.itserr.marketplace.discussion.bs.controller;

import com.brisavio.itserr.marketplace.discussion.bs.api.DiscussionApi;
import com.brisavio.itserr.marketplace.discussion.bs.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.bs.dto.InputUpdateDiscussionDto;
import com.brisavio.itserr.marketplace.discussion.bs.dto.ThreadDTO;
import com.brisavio.itserr.marketplace.discussion.bs.enums.ReactionType;
import com.brisavio.itserr.marketplace.discussion.bs.enums.ResourceType;
import com.brisavio.itserr.marketplace.discussion.bs.service.DiscussionService;

import java.time.Instant;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
@Slf4j
public class DiscussionController implements DiscussionApi {

    /**
     * Final, so Lombok's RequiredArgsConstructor puts it in the generated constructor through
     * which Spring injects the service; every endpoint depends on it.
     */
    private final DiscussionService discussionService;

    @Override
    public Page<DiscussionDTO> getDiscussions(int page, int size, String sortBy, String direction, String visibility, boolean includeThreads, String resourceType, Instant createdAfter) {
        // All eight filter and paging arguments go through in the same order. Visibility,
        // resourceType and direction stay raw strings here, so parsing them and applying any
        // defaults is left to the service.
        return discussionService.getDiscussions(page, size, sortBy, direction, visibility, includeThreads, resourceType, createdAfter);
    }

    @Override
    public DiscussionDTO createDiscussion(DiscussionDTO discussionDTO) {
        return discussionService.createDiscussion(discussionDTO);
    }

    @Override
    public ResponseEntity<DiscussionDTO> updateDiscussion(
            String id, InputUpdateDiscussionDto discussionDto) {
        // Logged before the service call, so the request is recorded even if the update throws.
        log.info("PATCH discussion with id: {}", id);
        DiscussionDTO discussionDTO = discussionService.updateDiscussion(id, discussionDto);
        // The 200 OK status is fixed here, whereas the other methods that return a ResponseEntity
        // take their status from the service.
        return new ResponseEntity<>(discussionDTO, HttpStatus.OK);
    }

    @Override
    public ResponseEntity<Void> deleteDiscussion(String id) {
        return discussionService.deleteDiscussion(id);
    }

    @Override
    public DiscussionDTO getDiscussionById(String id) {
        return discussionService.getDiscussion(id);
    }

    @Override
    public Page<ThreadDTO> getThreadsByDiscussionId(String discussionId, int page, int size, String sortBy, Sort.Direction direction) {
        // Unlike getDiscussions, the sort direction arrives already parsed as Sort.Direction.
        return discussionService.getThreadsByDiscussionId(discussionId, page, size, sortBy, direction);
    }

    @Override
    public ResponseEntity<ThreadDTO> addThread(String discussionId, ThreadDTO threadDTO) {
        return discussionService.addThread(discussionId, threadDTO);
    }

    @Override
    public ResponseEntity<Void> deleteThread(String discussionId, String threadId) {
        return discussionService.deleteThread(discussionId, threadId);
    }

    @Override
    public ResponseEntity<ThreadDTO> updateThread(String discussionId, String threadId, ThreadDTO threadDTO) {
        return discussionService.updateThread(discussionId, threadId, threadDTO);
    }

    @Override
    public ResponseEntity<Void> addReactionToDiscussion(String discussionId, String userId, ReactionType reactionType) {
        return discussionService.addReactionToDiscussion(discussionId, userId, reactionType);
    }

    @Override
    public ResponseEntity<Void> removeReactionFromDiscussion(String discussionId, String userId) {
        return discussionService.removeReactionFromDiscussion(discussionId, userId);
    }

    @Override
    public ResponseEntity<Void> addReactionToThread(String discussionId, String threadId, String userId, ReactionType reactionType) {
        return discussionService.addReactionToThread(discussionId, threadId, userId, reactionType);
    }

    @Override
    public ResponseEntity<Void> removeReactionFromThread(String discussionId, String threadId, String userId) {
        return discussionService.removeReactionFromThread(discussionId, threadId, userId);
    }

    @Override
    public DiscussionDTO getDiscussionForResource(String resourceId, ResourceType resourceType) {
        return discussionService.getDiscussionForResource(resourceId, resourceType);
    }
}
