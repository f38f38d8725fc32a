/*
 * Declares the HTTP client for the discussion data service. Spring Cloud OpenFeign builds the
 * implementation at runtime, and it sends each call to the base URL read from the
 * discussion-dm.base-url property. Path variables fill the URL template, request bodies go through
 * the configured encoder, and request parameters become query parameters. The methods cover
 * discussions, their threads, and user reactions on both. Some return the decoded DTO directly;
 * others return ResponseEntity so the caller can also read the HTTP status.
 */
package com.brisavio.itserr.marketplace.discussion.bs.client.dm;

import com.brisavio.itserr.marketplace.discussion.bs.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.bs.dto.InputUpdateDiscussionDto;
import com.brisavio.itserr.marketplace.discussion.bs.dto.ThreadDTO;
import com.brisavio.itserr.marketplace.discussion.bs.enums.ReactionType;

import java.time.Instant;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "discussion-dm", url = "${discussion-dm.base-url}")
public interface DiscussionDmClient {

    /**
     * withDetails is a primitive boolean, so every call carries an explicit value for it in the
     * query string.
     */
    @GetMapping("/discussion/{id}")
    DiscussionDTO getDiscussionById(@PathVariable String id,
                                    @RequestParam(defaultValue = "true", required = false) boolean withDetails);

    /**
     * POSTs the whole DiscussionDTO and returns the service's response body decoded as a
     * DiscussionDTO.
     */
    @PostMapping("/discussion")
    DiscussionDTO createDiscussion(@RequestBody DiscussionDTO discussion);

    /**
     * Uses PATCH with a separate InputUpdateDiscussionDto rather than a full DiscussionDTO, and
     * passes withDetails the same way as getDiscussionById.
     */
    @PatchMapping("/discussion/{discussionId}")
    DiscussionDTO updateDiscussion(@PathVariable String discussionId, @RequestBody InputUpdateDiscussionDto updateRequest,
                                   @RequestParam(defaultValue = "true", required = false) boolean withDetails);

    /**
     * pageNumber and pageSize are required. The other filters are optional and may be null, and
     * includeThreads is false unless set.
     */
    @GetMapping("/discussions")
    Page<DiscussionDTO> getDiscussions(@RequestParam int pageNumber, @RequestParam int pageSize,
                                       @RequestParam(required = false) String sortBy,
                                       @RequestParam(required = false) String direction,
                                       @RequestParam(required = false) String visibility,
                                       @RequestParam(defaultValue = "false") boolean includeThreads,
                                       @RequestParam(required = false) String resourceType,
                                       @RequestParam(required = false) Instant createdAfter);

    /**
     * The paging and sorting arguments are an int, a String and a Sort.Direction, so all of them
     * are supplied by the caller on every request, and the direction travels as the enum
     * constant's name.
     */
    @GetMapping("/discussion/{discussionId}/threads")
    Page<ThreadDTO> getThreadsByDiscussionId(
            @PathVariable String discussionId,
            @RequestParam(defaultValue = "0") int page,
            @RequestParam(defaultValue = "10") int size,
            @RequestParam(defaultValue = "createdAt") String sortBy,
            @RequestParam(defaultValue = "DESC") Sort.Direction direction);

    /**
     * Returns ResponseEntity<Void>, so the caller gets the status code and headers but no body.
     */
    @DeleteMapping("/discussion/{id}")
    ResponseEntity<Void> deleteDiscussion(@PathVariable String id);

    /**
     * The new thread goes in the body and the parent discussion in the path. The response wraps
     * the ThreadDTO returned by the service.
     */
    @PostMapping("/discussion/{discussionId}/threads")
    ResponseEntity<ThreadDTO> addThread(@PathVariable String discussionId, @RequestBody ThreadDTO thread);

    /**
     * A thread is addressed by both the discussion id and the thread id.
     */
    @DeleteMapping("/discussion/{discussionId}/threads/{threadId}")
    ResponseEntity<Void> deleteThread(@PathVariable String discussionId, @PathVariable String threadId);

    /**
     * Uses PUT with a full ThreadDTO, unlike the PATCH used for discussions.
     */
    @PutMapping("/discussion/{discussionId}/threads/{threadId}")
    ResponseEntity<ThreadDTO> updateThread(@PathVariable String discussionId, @PathVariable String threadId, @RequestBody ThreadDTO thread);

    /**
     * The user is part of the path and the reaction type is a required query parameter, sent as
     * the enum constant's name.
     */
    @PostMapping("/discussion/{discussionId}/reactions/{userId}")
    ResponseEntity<Void> addReactionToDiscussion(@PathVariable String discussionId, @PathVariable String userId, @RequestParam ReactionType reactionType);

    /**
     * Removal takes no reaction type, so the request identifies a reaction only by discussion and
     * user.
     */
    @DeleteMapping("/discussion/{discussionId}/reactions/{userId}")
    ResponseEntity<Void> removeReactionFromDiscussion(@PathVariable String discussionId, @PathVariable String userId);

    /**
     * Mirrors the discussion reaction endpoint, one path segment deeper, under a specific thread.
     */
    @PostMapping("/discussion/{discussionId}/threads/{threadId}/reactions/{userId}")
    ResponseEntity<Void> addReactionToThread(@PathVariable String discussionId, @PathVariable String threadId, @PathVariable String userId, @RequestParam ReactionType reactionType);

    @DeleteMapping("/discussion/{discussionId}/threads/{threadId}/reactions/{userId}")
    ResponseEntity<Void> removeReactionFromThread(@PathVariable String discussionId, @PathVariable String threadId, @PathVariable String userId);

    // Get the discussion for a resource
    @GetMapping("/discussion/resource/{resourceId}")
    DiscussionDTO getDiscussionForResource(@PathVariable String resourceId, @RequestParam String resourceType);

    /**
     * Maps to the same URL template as getDiscussionById but sends no withDetails parameter, so
     * the request has no query string and the server's own default applies.
     */
    @GetMapping("/discussion/{discussionId}")
    DiscussionDTO getDiscussionByDiscussionId(@PathVariable String discussionId);

}
