/*
 * Implements the discussion service on top of JPA repositories and mappers, and runs every method
 * in a transaction; read methods use read-only transactions. Most methods follow the same path.
 * They parse the string ids with UUID.fromString, load the discussion and, where needed, the
 * thread, and throw WP2ResourceNotFoundException for a missing one. When the thread belongs to
 * another discussion they return 400 without changing anything. Otherwise they write through
 * saveAndFlush or a delete and map the entity to a DTO. Each user holds at most one reaction per
 * discussion or thread, and sending a reaction again switches it.
 */
package com.brisavio.itserr.marketplace.discussion.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthorizationException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2DuplicateResourceException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.discussion.dm.bean.DiscussionFilterRequest;
import com.brisavio.itserr.marketplace.discussion.dm.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.dm.dto.InputUpdateDiscussionDto;
import com.brisavio.itserr.marketplace.discussion.dm.dto.ThreadDTO;
import com.brisavio.itserr.marketplace.discussion.dm.entity.Discussion;
import com.brisavio.itserr.marketplace.discussion.dm.entity.DiscussionReaction;
import com.brisavio.itserr.marketplace.discussion.dm.entity.Thread;
import com.brisavio.itserr.marketplace.discussion.dm.entity.ThreadReaction;
import com.brisavio.itserr.marketplace.discussion.dm.enums.ReactionType;
import com.brisavio.itserr.marketplace.discussion.dm.mapper.DiscussionMapper;
import com.brisavio.itserr.marketplace.discussion.dm.mapper.ThreadMapper;
import com.brisavio.itserr.marketplace.discussion.dm.repository.DiscussionReactionRepository;
import com.brisavio.itserr.marketplace.discussion.dm.repository.DiscussionRepository;
import com.brisavio.itserr.marketplace.discussion.dm.repository.ThreadReactionRepository;
import com.brisavio.itserr.marketplace.discussion.dm.repository.ThreadRepository;
import com.brisavio.itserr.marketplace.discussion.dm.repository.specification.DiscussionSpecifications;
import com.brisavio.itserr.marketplace.discussion.dm.service.DiscussionService;
import com.brisavio.itserr.marketplace.discussion.dm.util.ResourceTypeConstants;

import java.time.Instant;
import java.util.Optional;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
@Transactional
public class DiscussionServiceImpl implements DiscussionService {

    /**
     * Template for the business key in duplicate errors; each %s is filled with the resource id
     * and then the resource type.
     */
    private static final String RESOURCE_ID_TYPE_BUSINESS_KEY =  "{resourceId: %s, resourceType: %s}";
    private final DiscussionRepository discussionRepository;
    private final ThreadRepository threadRepository;
    private final DiscussionReactionRepository discussionReactionRepository;
    private final ThreadReactionRepository threadReactionRepository;
    private final DiscussionMapper discussionMapper;
    private final ThreadMapper threadMapper;

    @Override
    @Transactional(readOnly = true)
    public DiscussionDTO getDiscussionForResource(String resourceId, String resourceType) {
        // A malformed id throws IllegalArgumentException here, before any query runs.
        UUID resourceIdUuid = UUID.fromString(resourceId);
        Discussion discussion = discussionRepository.findByResourceIdAndResourceType(resourceIdUuid, resourceType)
                .orElseThrow(() -> new WP2ResourceNotFoundException("Discussion not found for resource: %s, %s".formatted(resourceId, resourceType)));
        return discussionMapper.toDTO(discussion);
    }

    @Override
    @Transactional(readOnly = true)
    public DiscussionDTO getDiscussionById(String id, boolean includeThreads) {
        UUID uuid = UUID.fromString(id);
        Discussion discussion = discussionRepository.findById(uuid)
                .orElseThrow(() -> new WP2ResourceNotFoundException("Discussion not found with id: %s".formatted(id)));

        // The expand flag chooses between the mapping that includes threads and the one that
        // leaves them out.
        return includeThreads ? discussionMapper.toDTO(discussion) : discussionMapper.toDTOWithoutThreads(discussion);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<DiscussionDTO> getDiscussions(Pageable pageable, DiscussionFilterRequest filterRequest, boolean includeThreads) {
        Page<Discussion> discussions;

        // A null request, or one with no filter set, falls through to the unfiltered query.
        // Otherwise the visibility, resource type and created-after conditions are joined with
        // AND. In both branches the Pageable controls sorting and paging.
        if (filterRequest != null && filterRequest.hasAnyFilter()) {
            Specification<Discussion> filterSpec =
                    DiscussionSpecifications.hasVisibility(filterRequest.visibility())
                            .and(DiscussionSpecifications.hasResourceType(filterRequest.resourceType()))
                            .and(DiscussionSpecifications.isCreatedAfter(filterRequest.createdAfter()));

            discussions = discussionRepository.findAll(filterSpec, pageable);
        } else {
            discussions = discussionRepository.findAll(pageable);
        }
        // Page.map converts the content and keeps the page number, size and total count.
        if (includeThreads) {
            return discussions.map(discussionMapper::toDTO);
        } else {
            return discussions.map(discussionMapper::toDTOWithoutThreads);
        }

    }


    @Override
    public DiscussionDTO createDiscussion(DiscussionDTO discussionDTO) {
        // The duplicate check applies only when a resource id is given. Discussions without a
        // resource id can repeat, while a second discussion for the same resource id and type is
        // rejected.
        if (discussionDTO.getResourceId() != null &&
                discussionRepository.existsByResourceIdAndResourceType(
                        discussionDTO.getResourceId(), discussionDTO.getResourceType())) {
            throw new WP2DuplicateResourceException(RESOURCE_ID_TYPE_BUSINESS_KEY.formatted(discussionDTO.getResourceId(), discussionDTO.getResourceType()));
        }

        Discussion discussion = discussionMapper.toEntity(discussionDTO);
        // Flushing here makes the insert run, and any database error appear, inside this call
        // rather than at commit, and the returned entity carries its generated values.
        Discussion savedDiscussion = discussionRepository.saveAndFlush(discussion);

        return discussionMapper.toDTOWithoutThreads(savedDiscussion);
    }

    @Override
    public ResponseEntity<Void> deleteDiscussion(String id) {
        UUID uuid = UUID.fromString(id);
        // The explicit existence check turns an unknown id into WP2ResourceNotFoundException. On
        // success the method returns 204.
        if (!discussionRepository.existsById(uuid)) {
            throw new WP2ResourceNotFoundException("Discussion not found with id: %s".formatted(id));
        }
        discussionRepository.deleteById(uuid);
        return ResponseEntity.noContent().build();
    }

    @Override
    @Transactional(readOnly = true)
    public Page<ThreadDTO> getThreadsByDiscussionId(String discussionId, Pageable pageable) {
        UUID uuid = UUID.fromString(discussionId);
        Discussion discussion = discussionRepository.findById(uuid)
                .orElseThrow(() -> new WP2ResourceNotFoundException("Discussion not found with id: %s".formatted(discussionId)));

        // Only threads with no parent are paged, and each is mapped on its own by the thread
        // mapper.
        Page<Thread> threads = threadRepository.findByDiscussionAndParentIsNull(discussion, pageable);
        return threads.map(threadMapper::toDTO);
    }

    @Override
    public ResponseEntity<ThreadDTO> addThread(String discussionId, ThreadDTO threadDTO) {
        UUID discussionUuid = UUID.fromString(discussionId);
        Discussion discussion = discussionRepository.findById(discussionUuid)
                .orElseThrow(() -> new WP2ResourceNotFoundException("Discussion not found with id: %s".formatted(discussionId)));

        // The creation time comes from the server clock, and the author is taken from the DTO as
        // sent. The parent link is set only after the parent has been checked.
        Thread thread = Thread.builder()
                .discussion(discussion)
                .createdBy(threadDTO.getCreatedBy())
                .content(threadDTO.getContent())
                .createdAt(Instant.now())
                .build();

        // A parent id must name an existing thread in the same discussion. For example, replying
        // in discussion A to a thread of discussion B returns 400, and nothing is saved.
        if (threadDTO.getParentId() != null) {
            Thread parent = threadRepository.findById(threadDTO.getParentId())
                    .orElseThrow(() -> new WP2ResourceNotFoundException("Thread not found with id: %s".formatted(threadDTO.getParentId())));
            if (!parent.getDiscussion().getId().equals(discussion.getId())) {
                return ResponseEntity.badRequest().build();
            }
            thread.setParent(parent);
        }

        Thread threadEntity = threadRepository.saveAndFlush(thread);
        // Returns 201 with the saved thread, including its generated id.
        return ResponseEntity.status(HttpStatus.CREATED).body(threadMapper.toDTO(threadEntity));
    }

    @Override
    public ResponseEntity<Void> deleteThread(String discussionId, String threadId) {
        UUID discussionUuid = UUID.fromString(discussionId);
        UUID threadUuid = UUID.fromString(threadId);

        Discussion discussion = discussionRepository.findById(discussionUuid)
                .orElseThrow(() -> new WP2ResourceNotFoundException("Discussion not found with id: %s".formatted(discussionId)));

        Thread thread = threadRepository.findById(threadUuid)
                .orElseThrow(() -> new WP2ResourceNotFoundException("Thread not found with id: %s".formatted(threadId)));

        // This ownership check stops a thread from being deleted through a discussion it does not
        // belong to.
        if (!thread.getDiscussion().getId().equals(discussion.getId())) {
            return ResponseEntity.badRequest().build();
        }

        threadRepository.deleteById(threadUuid);
        return ResponseEntity.noContent().build();
    }

    @Override
    public ResponseEntity<ThreadDTO> updateThread(String discussionId, String threadId, ThreadDTO threadDTO) {
        UUID discussionUuid = UUID.fromString(discussionId);
        UUID threadUuid = UUID.fromString(threadId);

        Discussion discussion = discussionRepository.findById(discussionUuid)
                .orElseThrow(() -> new WP2ResourceNotFoundException("Discussion not found with id: %s".formatted(discussionId)));

        Thread thread = threadRepository.findById(threadUuid)
                .orElseThrow(() -> new WP2ResourceNotFoundException("Thread not found with id: %s".formatted(threadId)));

        // This is the same comparison as elsewhere, made against the requested UUID, which equals
        // the loaded discussion's id.
        if (!thread.getDiscussion().getId().equals(discussionUuid)) {
            return ResponseEntity.badRequest().build();
        }

        // Content is the only field this method changes. A null content leaves the thread as it
        // was and keeps modifiedAt unchanged, but the thread is still saved and 200 is returned.
        if (threadDTO.getContent() != null) {
            thread.setContent(threadDTO.getContent());
            thread.setModifiedAt(Instant.now());
        }

        Thread threadEntity = threadRepository.saveAndFlush(thread);

        return ResponseEntity.ok(threadMapper.toDTO(threadEntity));
    }

    @Override
    public ResponseEntity<Void> addReactionToDiscussion(String discussionId, String userId, ReactionType reactionType) {
        UUID discussionUuid = UUID.fromString(discussionId);

        Discussion discussion = discussionRepository.findById(discussionUuid)
                .orElseThrow(() -> new WP2ResourceNotFoundException("Discussion not found with id: %s".formatted(discussionId)));

        // Looks up this user's current reaction, which decides whether the call creates, replaces
        // or removes one.
        Optional<DiscussionReaction> existingReaction = discussionReactionRepository
                .findByDiscussionAndUserId(discussion, userId);

        // With no existing reaction, a new one is created. All three branches answer 201 with no
        // body. For example, sending X twice leaves no reaction, and sending X and then Y leaves
        // Y.
        if(existingReaction.isEmpty()) {
            DiscussionReaction reaction = DiscussionReaction.builder()
                    .discussion(discussion)
                    .userId(userId)
                    .reaction(reactionType)
                    .createdAt(Instant.now())
                    .build();

            discussionReactionRepository.saveAndFlush(reaction);
            return ResponseEntity.status(HttpStatus.CREATED).build();
        } else {
            // a different reaction replaces the existing one, the same reaction toggles it off
            if(! existingReaction.get().getReaction().equals(reactionType)) {
                existingReaction.get().setReaction(reactionType);
                discussionReactionRepository.saveAndFlush(existingReaction.get());
                return ResponseEntity.status(HttpStatus.CREATED).build();
            } else {
                discussionReactionRepository.delete(existingReaction.get());
                return ResponseEntity.status(HttpStatus.CREATED).build();
            }
        }
    }

    @Override
    public ResponseEntity<Void> removeReactionFromDiscussion(String discussionId, String userId) {
        UUID discussionUuid = UUID.fromString(discussionId);

        Discussion discussion = discussionRepository.findById(discussionUuid)
                .orElseThrow(() -> new WP2ResourceNotFoundException("Discussion not found with id: %s".formatted(discussionId)));

        // Removes the user's reaction if one exists, and returns 204 whether or not anything was
        // deleted. A missing discussion still gives not-found.
        discussionReactionRepository.deleteByDiscussionAndUserId(discussion, userId);
        return ResponseEntity.noContent().build();
    }

    @Override
    public ResponseEntity<Void> addReactionToThread(String discussionId, String threadId, String userId, ReactionType reactionType) {
        UUID discussionUuid = UUID.fromString(discussionId);
        UUID threadUuid = UUID.fromString(threadId);

        Discussion discussion = discussionRepository.findById(discussionUuid)
                .orElseThrow(() -> new WP2ResourceNotFoundException("Discussion not found with id: %s".formatted(discussionId)));

        Thread thread = threadRepository.findById(threadUuid)
                .orElseThrow(() -> new WP2ResourceNotFoundException("Thread not found with id: %s".formatted(threadId)));

        // The thread must belong to the given discussion before any reaction is read or written.
        if (!thread.getDiscussion().getId().equals(discussion.getId())) {
            return ResponseEntity.badRequest().build();
        }

        // The same create, replace or remove rule as for discussion reactions. Removal returns
        // early, and the other two paths reach the final 201.
        Optional<ThreadReaction> existingReaction = threadReactionRepository.findByThreadAndUserId(thread, userId);

        if(existingReaction.isEmpty()) {
            ThreadReaction reaction = ThreadReaction.builder()
                    .thread(thread)
                    .userId(userId)
                    .reaction(reactionType)
                    .createdAt(Instant.now())
                    .build();

            threadReactionRepository.saveAndFlush(reaction);
        } else {
            // a different reaction replaces the existing one, the same reaction toggles it off
            if(!existingReaction.get().getReaction().equals(reactionType)) {
                existingReaction.get().setReaction(reactionType);
                threadReactionRepository.saveAndFlush(existingReaction.get());
            } else {
                threadReactionRepository.delete(existingReaction.get());
                return ResponseEntity.status(HttpStatus.CREATED).build();
            }
        }
        return ResponseEntity.status(HttpStatus.CREATED).build();
    }

    @Override
    public ResponseEntity<Void> removeReactionFromThread(String discussionId, String threadId, String userId) {
        UUID discussionUuid = UUID.fromString(discussionId);
        UUID threadUuid = UUID.fromString(threadId);

        Discussion discussion = discussionRepository.findById(discussionUuid)
                .orElseThrow(() -> new WP2ResourceNotFoundException("Discussion not found with id: %s".formatted(discussionId)));

        Thread thread = threadRepository.findById(threadUuid)
                .orElseThrow(() -> new WP2ResourceNotFoundException("Thread not found with id: %s".formatted(threadId)));

        // After the ownership check, the delete returns 204 even when the user had no reaction on
        // the thread.
        if (!thread.getDiscussion().getId().equals(discussionUuid)) {
            return ResponseEntity.badRequest().build();
        }

        // A derived delete by thread and user, run in this method's transaction.
        threadReactionRepository.deleteByThreadAndUserId(thread, userId);
        return ResponseEntity.noContent().build();
    }

    @Override
    public DiscussionDTO updateDiscussion(UUID discussionId, InputUpdateDiscussionDto inputUpdateDiscussionDto, boolean includeThreads, String currentUser) {
        // Here the not-found exception receives the UUID itself rather than a formatted message.
        Discussion discussion = discussionRepository.findById(discussionId)
                .orElseThrow(() -> new WP2ResourceNotFoundException(discussionId));

        // Only discussions whose resource type matches SOCIAL, ignoring case, can be edited. This
        // check runs before the author check, so even the creator of a discussion of another type
        // gets an authorization error.
        if (!ResourceTypeConstants.SOCIAL.equalsIgnoreCase(discussion.getResourceType())) {
            throw new WP2AuthorizationException("Only social discussions can be updated.");
        }

        // The author match is exact and case-sensitive against the stored creator.
        if (!discussion.getCreatedBy().equals(currentUser)) {
            throw new WP2AuthorizationException("You are not authorized to update this discussion");
        }

        // A null or blank title or content is ignored, so these fields cannot be cleared. The url
        // is applied whenever it is non-null, so an empty string replaces the stored value.
        if (inputUpdateDiscussionDto.getTitle() != null && !inputUpdateDiscussionDto.getTitle().isBlank()) {
            discussion.setTitle(inputUpdateDiscussionDto.getTitle());
        }
        if (inputUpdateDiscussionDto.getContent() != null && !inputUpdateDiscussionDto.getContent().isBlank()) {
            discussion.setContent(inputUpdateDiscussionDto.getContent());
        }
        if (inputUpdateDiscussionDto.getUrl() != null) {
            discussion.setUrl(inputUpdateDiscussionDto.getUrl());
        }
        // updatedBy is set on every successful call, even when no field changed.
        discussion.setUpdatedBy(currentUser);

        Discussion updatedDiscussion = discussionRepository.saveAndFlush(discussion);
        // The includeThreads flag picks the mapping, as in getDiscussionById.
        return includeThreads ? discussionMapper.toDTO(updatedDiscussion) : discussionMapper.toDTOWithoutThreads(updatedDiscussion);
    }

}
