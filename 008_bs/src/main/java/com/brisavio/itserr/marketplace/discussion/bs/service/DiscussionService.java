package com.brisavio.itserr.marketplace.discussion.bs.service;

import com.brisavio.itserr.marketplace.discussion.bs.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.bs.dto.InputUpdateDiscussionDto;
import com.brisavio.itserr.marketplace.discussion.bs.dto.ThreadDTO;
import com.brisavio.itserr.marketplace.discussion.bs.enums.ReactionType;
import com.brisavio.itserr.marketplace.discussion.bs.enums.ResourceType;

import java.time.Instant;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;

/**
 * Operations on discussions, their threads and their reactions.
 */
public interface DiscussionService {

    /**
     * Returns one page of discussions, filtered by visibility, resource type and creation time,
     * with their threads if includeThreads is set. Paged callers start at page 0.
     */
    Page<DiscussionDTO> getDiscussions(int page, int size, String sortBy, String sortDirection, String visibility, boolean includeThreads, String resourceType, Instant createdAfter);

    /**
     * Returns threads one page at a time. The PDF export asks for pages of 50, sorted by createdAt
     * ascending.
     */
    Page<ThreadDTO> getThreadsByDiscussionId(String discussionId, int page, int size, String sort, Sort.Direction direction);

    DiscussionDTO createDiscussion(DiscussionDTO discussion);

    /**
     * Creates the discussion for a resource that arrives as an event. The resource is passed
     * untyped, alongside its ResourceType.
     */
    void createDiscussionFromEvent(String resourceId, Object resource,
                                   ResourceType resourceType);

    DiscussionDTO updateDiscussion(String discussionId, InputUpdateDiscussionDto discussion);

    ResponseEntity<Void> deleteDiscussion(String discussionId);

    DiscussionDTO getDiscussion(String discussionId);

    ResponseEntity<ThreadDTO> addThread(String discussionId, ThreadDTO thread);

    ResponseEntity<Void> deleteThread(String discussionId, String threadId);

    ResponseEntity<ThreadDTO> updateThread(String discussionId, String threadId, ThreadDTO updatedThread);

    ResponseEntity<Void> addReactionToDiscussion(String discussionId, String userId, ReactionType reactionType);

    ResponseEntity<Void> removeReactionFromDiscussion(String discussionId, String userId);

    ResponseEntity<Void> addReactionToThread(String discussionId, String threadId, String userId, ReactionType reactionType);

    ResponseEntity<Void> removeReactionFromThread(String discussionId, String threadId, String userId);

    /**
     * Retrieves a discussion associated with a specific resource identified by its ID and type.
     *
     * @param resourceId   the unique identifier of the resource whose discussion is to be retrieved
     * @param resourceType the type of the resource for which the discussion is requested
     * @return a DiscussionDTO object representing the discussion meeting the search criteria
     */
    DiscussionDTO getDiscussionForResource(String resourceId, ResourceType resourceType);


    /**
     * Deletes the discussion linked to the given resource id and type.
     */
    void deleteDiscussionByResourceId(String resourceId, ResourceType resourceType);

}
