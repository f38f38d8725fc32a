/*
 * Converts Discussion and Thread entities to DTOs and back through a MapStruct-generated Spring
 * bean, and fills in figures that are not entity fields by querying repositories during mapping.
 * toDTO keeps only top-level threads and maps each one with mapThreadToDTO, after which a hook
 * adds that thread's reaction counts. A second hook adds the discussion's reaction counts and
 * thread count. Spring must inject the repositories through the setters before any DTO mapping
 * runs, because both hooks call them. updateEntity is written by hand and copies scalar fields
 * onto a loaded entity.
 */
package com.brisavio.itserr.marketplace.discussion.dm.mapper;

import com.brisavio.itserr.marketplace.discussion.dm.dto.DiscussionCountByReactionDto;
import com.brisavio.itserr.marketplace.discussion.dm.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.dm.dto.DiscussionReactionDTO;
import com.brisavio.itserr.marketplace.discussion.dm.dto.ThreadCountByReactionDto;
import com.brisavio.itserr.marketplace.discussion.dm.dto.ThreadDTO;
import com.brisavio.itserr.marketplace.discussion.dm.dto.ThreadReactionDTO;
import com.brisavio.itserr.marketplace.discussion.dm.entity.Discussion;
import com.brisavio.itserr.marketplace.discussion.dm.entity.DiscussionReaction;
import com.brisavio.itserr.marketplace.discussion.dm.entity.Thread;
import com.brisavio.itserr.marketplace.discussion.dm.entity.ThreadReaction;
import com.brisavio.itserr.marketplace.discussion.dm.enums.ReactionType;
import com.brisavio.itserr.marketplace.discussion.dm.repository.DiscussionReactionRepository;
import com.brisavio.itserr.marketplace.discussion.dm.repository.DiscussionRepository;
import com.brisavio.itserr.marketplace.discussion.dm.repository.ThreadReactionRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;
import org.springframework.beans.factory.annotation.Autowired;

@Mapper(componentModel = "spring")
public abstract class DiscussionMapper {


    protected DiscussionReactionRepository discussionReactionRepository;

    protected ThreadReactionRepository threadReactionRepository;

    protected DiscussionRepository discussionRepository;

    /**
     * The after-mapping hooks read these fields, so a mapper instance that was not injected by
     * Spring fails with a NullPointerException on its first DTO mapping.
     */
    @Autowired
    public void setDiscussionRepository(DiscussionRepository discussionRepository) {
        this.discussionRepository = discussionRepository;
    }

    @Autowired
    public void setDiscussionReactionRepository(DiscussionReactionRepository discussionReactionRepository) {
        this.discussionReactionRepository = discussionReactionRepository;
    }

    @Autowired
    public void setThreadReactionRepository(ThreadReactionRepository threadReactionRepository) {
        this.threadReactionRepository = threadReactionRepository;
    }


    @Mappings({
            // The named qualifier sends the threads list through mapThreadsToDTO, so threads that
            // have a parent are left out of this list.
            @Mapping(target = "threads", qualifiedByName = "topLevelThreads"),
            @Mapping(target = "reactionCounts", ignore = true),
            @Mapping(target = "threadsCount", ignore = true)
    })
    public abstract DiscussionDTO toDTO(Discussion discussion);
    @Mappings({
            // Like toDTO but leaves threads unset. afterDiscussionToDTO matches any
            // Discussion-to-DiscussionDTO mapping, so this method still fills reaction counts and
            // thread count.
            @Mapping(target = "threads", ignore = true),
            @Mapping(target = "reactionCounts", ignore = true),
            @Mapping(target = "threadsCount", ignore = true)
    })
    public abstract DiscussionDTO toDTOWithoutThreads(Discussion discussion);

    /**
     * The returned entity has no threads or reactions, and callers must attach them.
     */
    @Mappings({
            @Mapping(target = "threads", ignore = true),
            @Mapping(target = "reactions", ignore = true)
    })
    public abstract Discussion toEntity(DiscussionDTO discussionDTO);

    /**
     * Runs at the end of both toDTO and toDTOWithoutThreads, so each mapped discussion costs two
     * repository queries.
     */
    @AfterMapping
    protected void afterDiscussionToDTO(Discussion discussion, @MappingTarget DiscussionDTO dto) {
        if (discussion == null || dto == null) return;

        dto.setReactionCounts(calculateDiscussionReactionCounts(discussion));
        // The count comes from the repository by discussion id, not from the mapped list, which
        // holds only top-level threads.
        dto.setThreadsCount(discussionRepository.countAllThreadsByDiscussionId(discussion.getId()));
    }


    @Mappings({
            // parentId is read from the lazily loaded parent. For a top-level thread the parent is
            // null and parentId stays null.
            @Mapping(target = "parentId", source = "parent.id"),
            @Mapping(target = "reactionCounts", ignore = true)
    })
    public abstract ThreadDTO mapThreadToDTO(Thread thread);

    /**
     * Runs after each mapThreadToDTO, so every mapped thread issues its own reaction-count query.
     */
    @AfterMapping
    protected void afterThreadToDTO(Thread thread, @MappingTarget ThreadDTO dto) {
        if (thread == null || dto == null) return;
        dto.setReactionCounts(calculateThreadReactionCounts(thread));
    }

    // For converting ThreadReaction entities to DTOs:
    public abstract ThreadReactionDTO mapThreadReactionToDTO(ThreadReaction threadReaction);
    public abstract com.brisavio.itserr.marketplace.discussion.dm.dto.DiscussionReactionDTO mapDiscussionReactionToDTO(DiscussionReaction discussionReaction);

    // Custom mapping for filtering top-level threads.
    @Named("topLevelThreads")
    protected List<ThreadDTO> mapThreadsToDTO(List<Thread> threads) {
        if (threads == null) return null;
        return threads.stream()
                .filter(t -> t.getParent() == null)
                .map(this::mapThreadToDTO)
                .collect(Collectors.toList());
    }

    // Mapping for replies.
    protected List<ThreadDTO> mapThreadRepliesToDTO(List<Thread> replies) {
        if (replies == null) return null;
        return replies.stream()
                .map(this::mapThreadToDTO)
                .collect(Collectors.toList());
    }

    // Calculate reaction counts for a Discussion entity.
    protected Map<ReactionType, Long> calculateDiscussionReactionCounts(Discussion discussion) {
        List<DiscussionCountByReactionDto> results = discussionReactionRepository.countByDiscussionGroupByReactionType(discussion);
        Map<ReactionType, Long> reactionCounts = new HashMap<>();
        if (results != null) {
            for (DiscussionCountByReactionDto r : results) {
                reactionCounts.put(r.getReaction(), r.getCount());
            }
        }
        return reactionCounts;
    }

    // Calculate reaction counts for a Thread entity.
    protected Map<ReactionType, Long> calculateThreadReactionCounts(Thread thread) {
        // Same conversion as for discussions, run once for each mapped thread.
        List<ThreadCountByReactionDto> results = threadReactionRepository.countByThreadGroupByReactionType(thread);
        Map<ReactionType, Long> reactionCounts = new HashMap<>();
        if (results != null) {
            for (ThreadCountByReactionDto r : results) {
                reactionCounts.put(r.getReaction(), r.getCount());
            }
        }
        return reactionCounts;
    }


    /**
     * Update an existing Discussion entity with values from a DiscussionDTO.
     *
     * @param existingDiscussion the existing Discussion entity to update
     * @param discussionDTO the DTO containing the updated values
     * @return the updated Discussion entity, or null if either argument is null
     */
    public Discussion updateEntity(Discussion existingDiscussion, DiscussionDTO discussionDTO) {
        if (existingDiscussion == null || discussionDTO == null) {
            return null;
        }

        // Copies all eight scalar fields unconditionally, so a null in the DTO clears the entity's
        // value. id, threads and reactions keep their values, and the same instance is returned.
        existingDiscussion.setTitle(discussionDTO.getTitle());
        existingDiscussion.setContent(discussionDTO.getContent());
        existingDiscussion.setCreatedBy(discussionDTO.getCreatedBy());
        existingDiscussion.setCreatedAt(discussionDTO.getCreatedAt());
        existingDiscussion.setResourceId(discussionDTO.getResourceId());
        existingDiscussion.setResourceType(discussionDTO.getResourceType());
        existingDiscussion.setVisibility(discussionDTO.getVisibility());
        existingDiscussion.setUrl(discussionDTO.getUrl());

        return existingDiscussion;
    }
}
