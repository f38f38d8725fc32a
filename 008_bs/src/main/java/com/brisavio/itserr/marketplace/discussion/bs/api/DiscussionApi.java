/*
 * Declares the HTTP contract for discussions: paged listing and single reads, creation, partial
 * update and deletion, their threads and replies, and per-user reactions on both discussions and
 * threads. The Spring MVC mapping annotations sit on the interface, so an implementing controller
 * inherits the paths, parameter bindings and status codes without repeating them. The security
 * requirement marks every endpoint in the OpenAPI description as needing a bearer token.
 */
package com.brisavio.itserr.marketplace.discussion.bs.api;

import com.brisavio.itserr.marketplace.discussion.bs.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.bs.dto.InputUpdateDiscussionDto;
import com.brisavio.itserr.marketplace.discussion.bs.dto.ThreadDTO;
import com.brisavio.itserr.marketplace.discussion.bs.enums.ReactionType;
import com.brisavio.itserr.marketplace.discussion.bs.enums.ResourceType;

import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.time.Instant;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Discussions, their threads and reactions, at discussion-dm's paths. The list takes the query
 * names that search-bs's DiscussionBsClient sends: outputProjection is the visibility,
 * withPublications whether threads are included and associationsToLoad the resource type.
 */
@Tag(name = "Discussion", description = "Discussions attached to resources, their threads and reactions")
@SecurityRequirement(name = "BearerAuth")
public interface DiscussionApi {

    /**
     * Every parameter except visibility, resourceType and createdAfter has a default, so a bare
     * call returns the first ten discussions, newest first by createdAt. Direction is taken as a
     * plain string here, unlike in the threads listing, so its value is not checked at binding.
     * createdAfter binds an ISO-8601 instant, such as a value ending in Z.
     */
    @GetMapping("/discussions")
    Page<DiscussionDTO> getDiscussions(@RequestParam(name = "pageNumber", defaultValue = "0") int page,
                                       @RequestParam(name = "pageSize", defaultValue = "10") int size,
                                       @RequestParam(name = "sort", defaultValue = "createdAt") String sortBy,
                                       @RequestParam(defaultValue = "DESC") String direction,
                                       @RequestParam(name = "outputProjection", required = false) String visibility,
                                       @RequestParam(name = "withPublications", defaultValue = "false") boolean includeThreads,
                                       @RequestParam(name = "associationsToLoad", required = false) String resourceType,
                                       @RequestParam(required = false) Instant createdAfter);

    /**
     * Replies 201 Created through the status annotation rather than the default 200.
     */
    @PostMapping("/discussion")
    @ResponseStatus(HttpStatus.CREATED)
    DiscussionDTO createDiscussion(@RequestBody DiscussionDTO discussionDTO);

    /**
     * PATCH takes only the title, content and url of the update body, so no other discussion field
     * can be changed through this call.
     */
    @PatchMapping("/discussion/{id}")
    ResponseEntity<DiscussionDTO> updateDiscussion(@PathVariable String id, @RequestBody InputUpdateDiscussionDto discussionDto);

    @DeleteMapping("/discussion/{id}")
    ResponseEntity<Void> deleteDiscussion(@PathVariable String id);

    @GetMapping("/discussion/{id}")
    DiscussionDTO getDiscussionById(@PathVariable String id);

    /**
     * Thread paging uses the names page, size and sortBy, not the pageNumber, pageSize and sort of
     * the discussion list. It binds direction to Sort.Direction, so only ASC or DESC is accepted.
     */
    @GetMapping("/discussion/{discussionId}/threads")
    Page<ThreadDTO> getThreadsByDiscussionId(@PathVariable String discussionId,
                                             @RequestParam(defaultValue = "0") int page,
                                             @RequestParam(defaultValue = "10") int size,
                                             @RequestParam(defaultValue = "createdAt") String sortBy,
                                             @RequestParam(defaultValue = "DESC") Sort.Direction direction);

    /**
     * The thread body is posted under the discussion named in the path, and the returned ThreadDTO
     * carries the id given to the new thread.
     */
    @PostMapping("/discussion/{discussionId}/threads")
    ResponseEntity<ThreadDTO> addThread(@PathVariable String discussionId, @RequestBody ThreadDTO threadDTO);

    @DeleteMapping("/discussion/{discussionId}/threads/{threadId}")
    ResponseEntity<Void> deleteThread(@PathVariable String discussionId, @PathVariable String threadId);

    @PutMapping("/discussion/{discussionId}/threads/{threadId}")
    ResponseEntity<ThreadDTO> updateThread(@PathVariable String discussionId, @PathVariable String threadId, @RequestBody ThreadDTO threadDTO);

    /**
     * reactionType is a required query parameter bound to the ReactionType constants, so a missing
     * or unknown value fails before the method runs. The reacting user is named in the path.
     */
    @PostMapping("/discussion/{discussionId}/reactions/{userId}")
    ResponseEntity<Void> addReactionToDiscussion(@PathVariable String discussionId, @PathVariable String userId,
                                                 @RequestParam ReactionType reactionType);

    /**
     * Removal takes no reaction type, so it addresses the user's reaction on the discussion by
     * user id alone.
     */
    @DeleteMapping("/discussion/{discussionId}/reactions/{userId}")
    ResponseEntity<Void> removeReactionFromDiscussion(@PathVariable String discussionId, @PathVariable String userId);

    @PostMapping("/discussion/{discussionId}/threads/{threadId}/reactions/{userId}")
    ResponseEntity<Void> addReactionToThread(@PathVariable String discussionId, @PathVariable String threadId,
                                             @PathVariable String userId, @RequestParam ReactionType reactionType);

    @DeleteMapping("/discussion/{discussionId}/threads/{threadId}/reactions/{userId}")
    ResponseEntity<Void> removeReactionFromThread(@PathVariable String discussionId, @PathVariable String threadId,
                                                  @PathVariable String userId);

    /**
     * With Spring's default enum conversion, resourceType binds to a ResourceType constant by its
     * name, such as ITEM, not by its lowercase value.
     */
    @GetMapping("/discussion/resource/{resourceId}")
    DiscussionDTO getDiscussionForResource(@PathVariable String resourceId, @RequestParam ResourceType resourceType);
}
