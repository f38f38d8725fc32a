/*
 * Exposes the discussion REST API by implementing DiscussionApi, whose annotations supply the
 * routes and parameters, and forwards every call to DiscussionService without changing the result.
 * The two list endpoints first turn page, size, sort field and direction into a Pageable, and the
 * discussion list also packs its three filter values into a DiscussionFilterRequest. Only the
 * discussion update reads the caller from the JWT holder; the reaction endpoints take the user id
 * as a plain argument. Methods typed ResponseEntity pass the service's status and body through as
 * they are, while the others return bare DTOs.
 */
package com.brisavio.itserr.marketplace.discussion.dm.controller;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.discussion.dm.api.DiscussionApi;
import com.brisavio.itserr.marketplace.discussion.dm.bean.DiscussionFilterRequest;
import com.brisavio.itserr.marketplace.discussion.dm.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.dm.dto.InputUpdateDiscussionDto;
import com.brisavio.itserr.marketplace.discussion.dm.dto.ThreadDTO;
import com.brisavio.itserr.marketplace.discussion.dm.enums.ReactionType;
import com.brisavio.itserr.marketplace.discussion.dm.service.DiscussionService;

import java.time.Instant;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class DiscussionController implements DiscussionApi {

    /**
     * Sole collaborator, injected through the Lombok-generated constructor; the controller keeps
     * no other state.
     */
    private final DiscussionService discussionService;

    @Override
    public DiscussionDTO getDiscussionById(String id, boolean includeThreads) {
        return discussionService.getDiscussionById(id, includeThreads);
    }

    @Override
    public DiscussionDTO getDiscussionForResource(String resourceId, String resourceType) {
        return discussionService.getDiscussionForResource(resourceId, resourceType);
    }

    @Override
    public Page<DiscussionDTO> getDiscussions(int page,
                                              int size,
                                              String sortBy,
                                              Sort.Direction direction,
                                              String visibility,
                                              boolean includeThreads,
                                              String resourceType,
                                              Instant createdAfter) {
        // PageRequest.of throws IllegalArgumentException for a negative page, a size below one or
        // a blank sortBy; for example, page 2 with size 10 asks for items 20 to 29, sorted by
        // sortBy.
        Pageable pageable = PageRequest.of(page, size, direction, sortBy);

        // Null or blank values stay in the record as given, and the service can call hasAnyFilter
        // to tell whether any filter was supplied.
        DiscussionFilterRequest filterRequest = DiscussionFilterRequest.builder()
                .visibility(visibility)
                .resourceType(resourceType)
                .createdAfter(createdAfter)
                .build();

        return discussionService.getDiscussions(pageable, filterRequest, includeThreads);
    }

    @Override
    public DiscussionDTO createDiscussion(DiscussionDTO discussionDTO) {
        return discussionService.createDiscussion(discussionDTO);
    }

    @Override
    public ResponseEntity<Void> deleteDiscussion(String id) {
        return discussionService.deleteDiscussion(id);
    }

    @Override
    public DiscussionDTO updateDiscussion(UUID discussionId, InputUpdateDiscussionDto inputUpdateDiscussionDto, boolean includeThreads) {
        // The username comes from the token of the current request, not from the payload, and is
        // passed to the service alongside the edited fields.
        String currentUser = JwtTokenHolder.getPreferredUsernameOrThrow();
        return discussionService.updateDiscussion(discussionId, inputUpdateDiscussionDto , includeThreads, currentUser);
    }

    @Override
    public Page<ThreadDTO> getThreadsByDiscussionId(String discussionId, int page, int size, String sortBy, Sort.Direction direction) {
        // Follows the same paging rules as the discussion list, scoped to the threads of one
        // discussion.
        Pageable pageable = PageRequest.of(page, size, direction, sortBy);
        return discussionService.getThreadsByDiscussionId(discussionId, pageable);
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


    /**
     * userId is taken from the request arguments rather than from the token, unlike in
     * updateDiscussion.
     */
    @Override
    public ResponseEntity<Void> addReactionToDiscussion(String discussionId,
                                                        String userId,
                                                        ReactionType reactionType) {
        return discussionService.addReactionToDiscussion(discussionId, userId, reactionType);
    }

    /**
     * Removal needs no reaction type, only the discussion and the user.
     */
    @Override
    public ResponseEntity<Void> removeReactionFromDiscussion(String discussionId,
                                                             String userId) {
        return discussionService.removeReactionFromDiscussion(discussionId, userId);
    }

    /**
     * Thread reactions are addressed by both discussion id and thread id, passed to the service in
     * that order.
     */
    @Override
    public ResponseEntity<Void> addReactionToThread(String discussionId, String threadId,
                                                    String userId, ReactionType reactionType) {
        return discussionService.addReactionToThread(discussionId, threadId, userId, reactionType);
    }

    @Override
    public ResponseEntity<Void> removeReactionFromThread(String discussionId,
                                                         String threadId,
                                                         String userId) {
        return discussionService.removeReactionFromThread(discussionId, threadId, userId);
    }


}
