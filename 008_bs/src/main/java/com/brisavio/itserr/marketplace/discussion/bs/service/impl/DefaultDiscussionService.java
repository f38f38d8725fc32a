/*
 * Implements the discussion business service: it forwards discussion, thread and reaction
 * operations to the discussion data client, adds user profile details to the DTOs that come back,
 * and publishes application events after writes. Profile enrichment always follows one pattern:
 * collect usernames from discussion creators, discussion reaction user ids, and the creators and
 * reactions of every nested reply; fetch the matching profiles from the user profile client as one
 * page; key them by preferred username; then walk the same trees and set UserInfoDTO wherever a
 * name matches. Writes that raise events call the data client first and then build the event from
 * the returned or re-read discussion. Event-driven creation and deletion by resource wrap any
 * failure in WP2ExecutionException.
 */
package com.brisavio.itserr.marketplace.discussion.bs.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ExecutionException;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.discussion.bs.bean.DiscussionApplicationEvent;
import com.brisavio.itserr.marketplace.discussion.bs.bean.DiscussionThreadApplicationEvent;
import com.brisavio.itserr.marketplace.discussion.bs.bean.DiscussionThreadDetails;
import com.brisavio.itserr.marketplace.discussion.bs.client.dm.DiscussionDmClient;
import com.brisavio.itserr.marketplace.discussion.bs.client.dm.UserProfileDmClient;
import com.brisavio.itserr.marketplace.discussion.bs.dto.DiscussionDTO;
import com.brisavio.itserr.marketplace.discussion.bs.dto.DiscussionReactionDTO;
import com.brisavio.itserr.marketplace.discussion.bs.dto.InputFindUserProfilesByIdsDto;
import com.brisavio.itserr.marketplace.discussion.bs.dto.InputFindUserProfilesByPrincipalsDto;
import com.brisavio.itserr.marketplace.discussion.bs.dto.InputUpdateDiscussionDto;
import com.brisavio.itserr.marketplace.discussion.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.discussion.bs.dto.ThreadDTO;
import com.brisavio.itserr.marketplace.discussion.bs.dto.ThreadReactionDTO;
import com.brisavio.itserr.marketplace.discussion.bs.dto.UserInfoDTO;
import com.brisavio.itserr.marketplace.discussion.bs.enums.MessagingEventType;
import com.brisavio.itserr.marketplace.discussion.bs.enums.ReactionType;
import com.brisavio.itserr.marketplace.discussion.bs.enums.ResourceType;
import com.brisavio.itserr.marketplace.discussion.bs.mapper.EventToDiscussionMapper;
import com.brisavio.itserr.marketplace.discussion.bs.mapper.UserProfileMapper;
import com.brisavio.itserr.marketplace.discussion.bs.messaging.dto.DiscussionMessagingAdditionalDataDto;
import com.brisavio.itserr.marketplace.discussion.bs.service.DiscussionService;
import com.brisavio.itserr.messaging.dto.MessagingEventDto;
import com.brisavio.itserr.messaging.dto.UntypedMessagingEventDto;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.http.ResponseEntity;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

/**
 * Spring service bean whose final fields are injected through the Lombok-generated constructor; it
 * keeps no mutable state of its own, so each call works only on the DTOs it fetched.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultDiscussionService implements DiscussionService {

    private final DiscussionDmClient discussionDmClient;
    private final UserProfileDmClient userProfileDmClient;
    private final UserProfileMapper userProfileMapper;
    /**
     * Receives DiscussionApplicationEvent and DiscussionThreadApplicationEvent instances after
     * successful writes.
     */
    private final ApplicationEventPublisher applicationEventPublisher;
    private final EventToDiscussionMapper eventToDiscussionMapper;
    /**
     * Used only to turn untyped event payloads into typed messaging DTOs.
     */
    private final ObjectMapper objectMapper;

    /**
     * Thread creators and reactions are resolved only when includeThreads is true, but
     * discussion-level reactions are always resolved for this listing.
     */
    @Override
    public Page<DiscussionDTO> getDiscussions(int page, int size, String sortBy, String direction, String visibility, boolean includeThreads, String resourceType, Instant createdAfter) {
        Page<DiscussionDTO> discussionDTOs = discussionDmClient.getDiscussions(page, size, sortBy, direction, visibility, includeThreads, resourceType, createdAfter);
        fillDiscussionDTOs(includeThreads, true, discussionDTOs.getContent());
        return discussionDTOs;
    }

    @Override
    public DiscussionDTO getDiscussionForResource(String resourceId, ResourceType resourceType) {
        // Threads come back nested: each ThreadDTO may hold replies, which may hold further
        // replies, so the collection below walks them recursively.
        DiscussionDTO discussionDTO = discussionDmClient.getDiscussionForResource(resourceId, resourceType.getValue());

        // Raccogli tutti i principals rilevanti (top-level discussione, discussion reactions, tutti i threads e reactions)
        List<String> preferredNames = new ArrayList<>();
        // Unlike the other paths, names here are neither filtered for blanks nor de-duplicated
        // before the lookup, so a creator who also reacted appears twice in the request.
        preferredNames.add(discussionDTO.getCreatedBy());
        preferredNames.addAll(getListPreferredNameFromDiscussionReaction(discussionDTO));

        // A discussion without threads yields an empty list, so only the creator and discussion
        // reactions are looked up.
        Optional.ofNullable(discussionDTO.getThreads()).orElse(List.of()).forEach(thread -> {
            preferredNames.addAll(collectPrincipalsRecursively(thread));
            preferredNames.addAll(collectReactionUserIdsRecursively(thread));
        });

        if (!preferredNames.isEmpty()) {
            InputFindUserProfilesByPrincipalsDto inputDto = InputFindUserProfilesByPrincipalsDto.builder()
                    .principals(preferredNames)
                    .build();

            int profilesPage = 0;
            // The page size equals the number of names sent, so the whole request is answered in
            // page 0.
            int profilesSize = preferredNames.size();

            List<OutputUserProfileDto> profiles = userProfileDmClient.findAllByPrincipals(inputDto, profilesPage, profilesSize, "preferredUsername", "ASC").getContent();
            // Profiles without a usable preferred username cannot be matched and are dropped; if
            // two profiles share a username, the first one returned is kept.
            Map<String, UserInfoDTO> usernameToUserInfo = profiles.stream()
                    .filter(p -> p.getPreferredUsername() != null && !p.getPreferredUsername().isBlank())
                    .collect(Collectors.toMap(p -> p.getPreferredUsername(), p -> userProfileMapper.toUserInfoDTO(p), (a, b) -> a));

            setUserInfoDiscussion(usernameToUserInfo, discussionDTO);
            setDiscussionReactionUserInfo(usernameToUserInfo, discussionDTO);
            // Passing true makes thread creators and thread reactions receive profile details as
            // well.
            setThreadAndReactionUserInfo(true, usernameToUserInfo, discussionDTO);
        }
        return discussionDTO;
    }

    @Override
    public Page<ThreadDTO> getThreadsByDiscussionId(String discussionId,
                                                    int page,
                                                    int size,
                                                    String sortBy,
                                                    Sort.Direction direction) {
        // Delegate to DM service
        Page<ThreadDTO> threadDTOS = discussionDmClient.getThreadsByDiscussionId(discussionId, page, size, sortBy, direction);

        // Collect createdBy values for threads and replies (recursively)
        List<String> createdByList = threadDTOS.getContent().stream()
                .flatMap(thread -> collectPrincipalsRecursively(thread).stream())
                .filter(createdBy -> createdBy != null && !createdBy.isBlank())
                .distinct()
                .collect(Collectors.toList());

        // Collect reaction user IDs
        List<String> reactionUserIds = threadDTOS.getContent().stream()
                .flatMap(thread -> collectReactionUserIdsRecursively(thread).stream())
                .filter(userId -> userId != null && !userId.isBlank())
                .distinct()
                .collect(Collectors.toList());

        // Merge createdBy and reaction user IDs
        createdByList.addAll(reactionUserIds);
        // The creator list and the reaction list are each de-duplicated already, but a user who
        // both wrote and reacted appears in both, so a second distinct is needed.
        createdByList = createdByList.stream().distinct().collect(Collectors.toList());

        // With no names to resolve, the profile client is never called and the page is returned as
        // the data client produced it.
        if (!createdByList.isEmpty()) {
            InputFindUserProfilesByPrincipalsDto inputDto = InputFindUserProfilesByPrincipalsDto.builder()
                    .principals(createdByList)
                    .build();

            int profilesPage = 0;
            int profilesSize = createdByList.size();

            // The requested thread sort direction is also passed as the sort direction for the
            // profile lookup; since results are keyed into a map, their order has no effect here.
            List<OutputUserProfileDto> profiles = userProfileDmClient.findAllByPrincipals(inputDto, profilesPage, profilesSize, "preferredUsername", String.valueOf(direction)).getContent();
            Map<String, UserInfoDTO> usernameToUserInfo = profiles.stream()
                    .filter(p -> p.getPreferredUsername() != null && !p.getPreferredUsername().isBlank())
                    .collect(Collectors.toMap(p -> p.getPreferredUsername(), p -> userProfileMapper.toUserInfoDTO(p), (a, b) -> a));

            // Apply user info at every node (threads and replies)
            threadDTOS.getContent().forEach(thread -> {
                // Both walks mutate the ThreadDTOs inside the page in place, so the returned page
                // carries the profile details.
                applyUserInfoRecursively(thread, usernameToUserInfo);
                applyReactionUserInfoRecursively(thread, usernameToUserInfo);
            });
        }

        return threadDTOS;
    }

    /**
     * Depth-first pre-order walk: the node's own non-blank creator comes first, then each reply
     * subtree in order. Duplicates are kept, and a null thread yields an empty list.
     */
    private List<String> collectPrincipalsRecursively(ThreadDTO thread) {
        ArrayList<String> list = new ArrayList<>();
        if (thread == null) return list;
        if (thread.getCreatedBy() != null && !thread.getCreatedBy().isBlank()) {
            list.add(thread.getCreatedBy());
        }
        if (thread.getReplies() != null) {
            for (ThreadDTO reply : thread.getReplies()) {
                list.addAll(collectPrincipalsRecursively(reply));
            }
        }
        return list;
    }

    /**
     * Sets the profile only when the creator is found in the map; nodes whose creator has no
     * profile keep whatever UserInfoDTO they already had. Recursion covers replies at every depth.
     */
    private void applyUserInfoRecursively(ThreadDTO thread, Map<String, UserInfoDTO> usernameToUserInfo) {
        if (thread == null || usernameToUserInfo == null) return;
        String createdBy = thread.getCreatedBy();
        if (createdBy != null) {
            UserInfoDTO info = usernameToUserInfo.get(createdBy);
            if (info != null) {
                thread.setUserInfoDTO(info);
            }
        }
        if (thread.getReplies() != null) {
            for (ThreadDTO reply : thread.getReplies()) {
                applyUserInfoRecursively(reply, usernameToUserInfo);
            }
        }
    }

    @Override
    public DiscussionDTO createDiscussion(DiscussionDTO discussionDTO) {
        // The username from the JWT overrides any creator or updater the client supplied.
        String username = JwtTokenHolder.getPreferredUsernameOrThrow();
        discussionDTO.setCreatedBy(username);
        discussionDTO.setUpdatedBy(username);
        DiscussionDTO outputDiscussionDTO = discussionDmClient.createDiscussion(discussionDTO);
        // Threads are skipped because a newly created discussion has none, and reactions are
        // skipped for the same reason.
        fillDiscussionDTOs(false, false, List.of(outputDiscussionDTO));
        applicationEventPublisher.publishEvent(new DiscussionApplicationEvent(outputDiscussionDTO, MessagingEventType.CREATED));
        return outputDiscussionDTO;
    }

    /**
     * Builds a discussion from an incoming messaging event, stores it, and publishes CREATED. Any
     * exception, including a null eventData or a failed profile lookup, is logged and rethrown as
     * WP2ExecutionException.
     */
    @Override
    public void createDiscussionFromEvent(String resourceId, Object eventData, ResourceType resourceType) {
        try {
            log.info("Processing discussion creation event for resource ID: {}", resourceId);

            UntypedMessagingEventDto objectMessagingEventDto = objectMapper.convertValue(eventData, UntypedMessagingEventDto.class);

            // Converti il valore dell'evento in un MessagingEventDto tipizzato.
            if (eventData == null) {
                throw new IllegalArgumentException("eventData must not be null");
            }
            // The anonymous TypeReference subclass keeps the generic parameter at runtime, so
            // Jackson fills additionalData as DiscussionMessagingAdditionalDataDto instead of a
            // plain map.
            MessagingEventDto<DiscussionMessagingAdditionalDataDto> eventDto = objectMapper.convertValue(eventData,
                    new TypeReference<MessagingEventDto<DiscussionMessagingAdditionalDataDto>>() {
                    });

            // Mappa l'evento a un DTO di discussione.
            DiscussionDTO discussionDto = eventToDiscussionMapper.toDiscussionDTO(eventDto);


            // If the mapper returns null, the method returns normally without creating a
            // discussion or publishing an event.
            if (discussionDto == null) {
                log.warn("Mapper returned null DiscussionDTO for event ID: {}. Skipping resourceType assignment.", resourceId);
                return;
            }

            discussionDto.setResourceType(resourceType.getValue());

            // Discussions for folders and documents are forced to private visibility, whatever the
            // event carried.
            if(resourceType.equals(ResourceType.FOLDER) || resourceType.equals(ResourceType.DOCUMENT)) discussionDto.setVisibility("private");

            // Ottieni il createdBy dall'id del maintainer in caso di ITEM
            if (resourceType.equals(ResourceType.ITEM)) {
                // For items, the creator is the maintainer's preferred username, found by id with
                // a page size of 1. If no profile matches, getFirst on the empty content throws
                // and the catch below wraps it.
                OutputUserProfileDto userProfileDto = userProfileDmClient.findAllByIds(new InputFindUserProfilesByIdsDto(List.of(eventDto.getAdditionalData().getMaintainerId())), 0, 1, "preferredUsername", "ASC").getContent().getFirst();
                discussionDto.setCreatedBy(userProfileDto.getPreferredUsername());
            }

            // Create and save the DiscussionDTO.
            DiscussionDTO outputDiscussionDTO = discussionDmClient.createDiscussion(discussionDto);
            fillDiscussionDTOs(false, false, List.of(outputDiscussionDTO));

            applicationEventPublisher.publishEvent(new DiscussionApplicationEvent(outputDiscussionDTO, MessagingEventType.CREATED));


        } catch (Exception e) {
            log.error("Failed to process discussion creation event for resource ID: {}", resourceId, e);
            throw new WP2ExecutionException(e);
        }
    }

    /**
     * Same typed conversion as in createDiscussionFromEvent. Both the null check and Jackson
     * conversion errors surface as IllegalArgumentException, which is logged and rethrown with the
     * message "Invalid event data format".
     */
    @NonNull
    private MessagingEventDto<DiscussionMessagingAdditionalDataDto> convertToEventDto(Object eventData) {
        try {
            if (eventData == null) {
                throw new IllegalArgumentException("eventData must not be null");
            }
            return objectMapper.convertValue(eventData,
                    new TypeReference<>() {
                    });
        } catch (IllegalArgumentException e) {
            log.error("Failed to convert event data to MessagingEventDto: {}", eventData, e);
            throw new IllegalArgumentException("Invalid event data format", e);
        }
    }

    @Override
    public DiscussionDTO updateDiscussion(String id, InputUpdateDiscussionDto discussionDTO) {
        // The false flag is passed through to the data client as its third argument.
        DiscussionDTO updatedDiscussionDTO = discussionDmClient.updateDiscussion(id, discussionDTO, false);
        log.info("updated discussion: {}", updatedDiscussionDTO);
        // The event is published after enrichment, so it carries the updated discussion with
        // creator and reaction profiles filled.
        fillDiscussionDTOs(false, true, List.of(updatedDiscussionDTO));
        applicationEventPublisher.publishEvent(new DiscussionApplicationEvent(updatedDiscussionDTO, MessagingEventType.UPDATED));
        return updatedDiscussionDTO;
    }

    @Override
    public ResponseEntity<Void> deleteDiscussion(String id) {
        ResponseEntity<Void> response = discussionDmClient.deleteDiscussion(id);
        // Only the id is available after deletion, so the DELETED event carries a DTO holding just
        // that UUID. An id that is not a UUID makes fromString throw here, after the remote delete
        // call has already been made.
        DiscussionDTO discussionDTO = DiscussionDTO.builder().id(UUID.fromString(id)).build();
        applicationEventPublisher.publishEvent(new DiscussionApplicationEvent(discussionDTO, MessagingEventType.DELETED));
        return response;
    }

    /**
     * Resolves the discussion id from the resource, then reuses deleteDiscussion so that the
     * DELETED event is published. A lookup or delete failure is wrapped in WP2ExecutionException.
     */
    @Override
    public void deleteDiscussionByResourceId(String resourceId, ResourceType resourceType) {
        try {
            log.info("Deleting discussion for resource ID: {} of type: {}", resourceId, resourceType);

            // Find the discussion by resource ID and type
            DiscussionDTO discussion = discussionDmClient.getDiscussionForResource(resourceId, resourceType.getValue());

            // Delete the discussion by its ID
            deleteDiscussion(discussion.getId().toString());

        } catch (Exception e) {
            log.error("Failed to delete discussion for resource ID: {}", resourceId, e);
            throw new WP2ExecutionException(e);
        }
    }

    @Override
    public DiscussionDTO getDiscussion(String id) {
        DiscussionDTO discussionDTO = discussionDmClient.getDiscussionById(id, false);
        // Only the creator and discussion reactions are resolved; threads are left without profile
        // details.
        fillDiscussionDTOs(false, true, List.of(discussionDTO));
        return discussionDTO;
    }

    @Override
    public ResponseEntity<ThreadDTO> addThread(String discussionId, ThreadDTO threadDTO) {
        ResponseEntity<ThreadDTO> response = discussionDmClient.addThread(discussionId, threadDTO);

        // Notification happens only when the thread was stored; a non-2xx response is passed back
        // to the caller without reading the discussion or publishing anything.
        if (response.getStatusCode().is2xxSuccessful()) {
            // The discussion is re-read so that its current thread tree, which may include the new
            // thread, is available when searching for the parent thread's participants.
            Optional.of(discussionDmClient.getDiscussionByDiscussionId(discussionId))
                    .ifPresent(discussion -> {
                        Set<String> usersToNotify = collectUsersToNotify(discussion, threadDTO);

                        // The thread details are built before the discussion is enriched, so they
                        // use the plain discussion together with the stored thread from the
                        // response body.
                        DiscussionThreadDetails discussionThreadDetails = eventToDiscussionMapper.toDiscussionThreadDetails(
                                response.getBody(),
                                discussion,
                                usersToNotify
                        );

                        fillDiscussionDTOs(false, true, List.of(discussion));

                        applicationEventPublisher.publishEvent(new DiscussionThreadApplicationEvent(
                                discussion,
                                discussionThreadDetails,
                                MessagingEventType.THREAD_CREATED));
                    });
        }
        // The response is rebuilt from the status and body only, so headers from the data client
        // are not passed on.
        return ResponseEntity.status(response.getStatusCode()).body(response.getBody());
    }

    /**
     * Recipients are the discussion creator and, for a reply, the parent thread's creator and the
     * creators of its direct replies, minus the current user. Example: discussion by "ann", parent
     * by "bob" with replies by "cid" and "ann", current user "cid" gives {ann, bob}.
     */
    private Set<String> collectUsersToNotify(DiscussionDTO discussion, ThreadDTO threadDTO) {
        Set<String> usersToNotify = new HashSet<>();

        Optional.ofNullable(discussion.getCreatedBy()).ifPresent(usersToNotify::add);

        // parentId is read from the incoming request DTO; a top-level thread notifies only the
        // discussion creator.
        if (threadDTO.getParentId() != null) {
            addInvolvedUsers(discussion.getThreads(), threadDTO.getParentId(), usersToNotify);
        }

        // When the token holds no username, the comparison is against null, so no one is removed.
        usersToNotify = usersToNotify.stream()
                .filter(username -> !username.equals(getCurrentUserPreferredUsername()))
                .collect(Collectors.toSet());

        log.info("collected users to be notified are: {}", String.join(", ", usersToNotify));
        return usersToNotify;
    }


    /**
     * Looks for the parent at any depth, but takes creators only from the parent itself and its
     * direct replies, not from deeper replies. If the parent is not found, nothing is added.
     */
    private void addInvolvedUsers(List<ThreadDTO> allDiscussionThreads, UUID parentThreadId, Set<String> usersToNotify) {
        flattenThreads(allDiscussionThreads)
                .filter(thread -> thread.getId().equals(parentThreadId))
                .findFirst()
                .ifPresent(parentThread -> {
                    if (parentThread.getCreatedBy() != null && !parentThread.getCreatedBy().isEmpty()) {
                        usersToNotify.add(parentThread.getCreatedBy());
                    }
                    if (parentThread.getReplies() != null) {
                        parentThread.getReplies().stream()
                                .map(ThreadDTO::getCreatedBy)
                                .filter(Objects::nonNull)
                                .filter(createdBy -> !createdBy.isEmpty())
                                .forEach(usersToNotify::add);
                    }
                });
    }

    /**
     * Lazily yields each thread followed by its whole reply subtree in pre-order; a null list at
     * any level contributes nothing.
     */
    private Stream<ThreadDTO> flattenThreads(List<ThreadDTO> threads) {
        return threads == null ? Stream.empty() :
                threads.stream().flatMap(reply ->
                        Stream.concat(Stream.of(reply), flattenThreads(reply.getReplies())));
    }

    /**
     * Returns null instead of throwing when no authenticated username is present.
     */
    private String getCurrentUserPreferredUsername() {
        return JwtTokenHolder.getPreferredUsername().orElse(null);
    }

    @Override
    public ResponseEntity<Void> deleteThread(String discussionId, String threadId) {
        // After removing the thread, the discussion is re-read and published as UPDATED so
        // listeners get the remaining thread state. The event is sent whatever status the delete
        // returned.
        ResponseEntity<Void> response = discussionDmClient.deleteThread(discussionId, threadId);
        DiscussionDTO discussionDTO = discussionDmClient.getDiscussionById(discussionId, false);
        applicationEventPublisher.publishEvent(new DiscussionApplicationEvent(discussionDTO, MessagingEventType.UPDATED));
        return response;
    }

    @Override
    public ResponseEntity<ThreadDTO> updateThread(String discussionId, String threadId, ThreadDTO threadDTO) {
        // Thread updates and the thread reaction methods below only delegate and publish no event.
        return discussionDmClient.updateThread(discussionId, threadId, threadDTO);
    }

    @Override
    public ResponseEntity<Void> addReactionToDiscussion(String discussionId, String userId, ReactionType reactionType) {
        // The discussion is re-read after the change so the UPDATED event carries the reaction
        // list as the data client now stores it.
        ResponseEntity<Void> response = discussionDmClient.addReactionToDiscussion(discussionId, userId, reactionType);
        DiscussionDTO discussionDTO = discussionDmClient.getDiscussionById(discussionId, false);
        applicationEventPublisher.publishEvent(new DiscussionApplicationEvent(discussionDTO, MessagingEventType.UPDATED));
        return response;
    }

    @Override
    public ResponseEntity<Void> removeReactionFromDiscussion(String discussionId, String userId) {
        ResponseEntity<Void> response = discussionDmClient.removeReactionFromDiscussion(discussionId, userId);
        DiscussionDTO discussionDTO = discussionDmClient.getDiscussionById(discussionId, false);
        applicationEventPublisher.publishEvent(new DiscussionApplicationEvent(discussionDTO, MessagingEventType.UPDATED));
        return response;
    }

    @Override
    public ResponseEntity<Void> addReactionToThread(String discussionId, String threadId, String userId, ReactionType reactionType) {
        return discussionDmClient.addReactionToThread(discussionId, threadId, userId, reactionType);
    }

    @Override
    public ResponseEntity<Void> removeReactionFromThread(String discussionId, String threadId, String userId) {
        return discussionDmClient.removeReactionFromThread(discussionId, threadId, userId);
    }

    /**
     * Collects all names the flags ask for across the given discussions, resolves them with one
     * profile request, and writes the profiles back into the same DTOs. Discussion reaction
     * profiles are applied even when includeReactions is false, but then only reactors whose names
     * were collected for another reason can match.
     */
    private void fillDiscussionDTOs(boolean includeThreads, boolean includeReactions, List<DiscussionDTO> discussionDTOs) {
        List<String> threadCreatedByIds = new ArrayList<>();
        List<String> threadReactionUserIds = new ArrayList<>();

        List<String> createdByIds = getListOfPreferredNameFromDiscussion(discussionDTOs);

        // Fetch discussion reactions only if includeReactions is true
        List<String> discussionReactionUserIds = includeReactions ? getListPreferredNameFromDiscussionReaction(discussionDTOs) : List.of();

        // Thread reactions are gathered only when both flags are true, because the thread trees
        // are not walked otherwise.
        if (includeThreads) {
            threadCreatedByIds = getListPreferredNameFromThreads(discussionDTOs);
            if (includeReactions) {
                threadReactionUserIds = getListPreferredNameFromThreadReaction(discussionDTOs);
            }
        }

        createdByIds.addAll(discussionReactionUserIds);
        createdByIds.addAll(threadCreatedByIds);
        createdByIds.addAll(threadReactionUserIds);

        // Each source list is distinct on its own, but they can overlap; de-duplicating here also
        // keeps the fallback map in loadUserInfo free of duplicate keys, which Collectors.toMap
        // would reject.
        createdByIds = createdByIds.stream().distinct().collect(Collectors.toList());

        if (!createdByIds.isEmpty()) {
            // Mutates the DTOs in the caller's list; nothing is returned.
            Map<String, UserInfoDTO> usernameToUserInfo = loadUserInfo(createdByIds);

            discussionDTOs.forEach(discussion -> {
                setUserInfoDiscussion(usernameToUserInfo, discussion);
                setDiscussionReactionUserInfo(usernameToUserInfo, discussion);
                setThreadAndReactionUserInfo(includeThreads, usernameToUserInfo, discussion);
            });
        }
    }

    /**
     * Maps preferred usernames to profile details in one request sized to the list. If the request
     * fails, every name maps to a UserInfoDTO holding only that username, so callers still get an
     * entry for each name instead of an exception.
     */
    private Map<String, UserInfoDTO> loadUserInfo(List<String> usernames) {
        InputFindUserProfilesByPrincipalsDto inputDto = InputFindUserProfilesByPrincipalsDto.builder()
                .principals(usernames)
                .build();
        Map<String, UserInfoDTO> usernameToUserInfo;
        try{
            int profilesPage = 0;
            int profilesSize = usernames.size();
            List<OutputUserProfileDto> profiles = userProfileDmClient.findAllByPrincipals(inputDto, profilesPage, profilesSize, "preferredUsername", "ASC").getContent();
            usernameToUserInfo = profiles.stream()
                    .filter(p -> p.getPreferredUsername() != null && !p.getPreferredUsername().isBlank())
                    .collect(Collectors.toMap(
                            OutputUserProfileDto::getPreferredUsername,
                            userProfileMapper::toUserInfoDTO,
                            (a, b) -> a
                    ));
        }catch (Exception e){
            log.error("Error while fetching user information: {}", e.getMessage(), e);
            usernameToUserInfo = usernames.stream()
                    .collect(Collectors.toMap(
                            Function.identity(),
                            username -> UserInfoDTO.builder()
                                    .preferredUsername(username)
                                    .build()
                    ));
        }
        return usernameToUserInfo;
    }

    private void setThreadAndReactionUserInfo(boolean includeThreads, Map<String, UserInfoDTO> usernameToUserInfo, DiscussionDTO discussion) {
        // With includeThreads false, thread nodes are left untouched even when the map has
        // matching names.
        if (includeThreads && discussion.getThreads() != null) {
            discussion.getThreads().forEach(thread -> {
                applyUserInfoRecursively(thread, usernameToUserInfo);
                applyReactionUserInfoRecursively(thread, usernameToUserInfo);
            });
        }
    }

    /**
     * Reactions on the discussion store the reacting user's preferred username as userId, which is
     * the key used for lookup; unmatched reactions are left unchanged.
     */
    private static void setDiscussionReactionUserInfo(Map<String, UserInfoDTO> usernameToUserInfo, DiscussionDTO discussion) {
        if (discussion.getReactions() != null) {
            discussion.getReactions().forEach(reaction -> {
                if (reaction.getUserId() != null) {
                    UserInfoDTO userInfo = usernameToUserInfo.get(reaction.getUserId());
                    if (userInfo != null) reaction.setUserInfoDTO(userInfo);
                }
            });
        }
    }

    /**
     * Sets the discussion's own UserInfoDTO from its creator name when a profile was found.
     */
    private static void setUserInfoDiscussion(Map<String, UserInfoDTO> usernameToUserInfo, DiscussionDTO discussion) {
        String createdBy = discussion.getCreatedBy();
        if (createdBy != null) {
            UserInfoDTO userInfo = usernameToUserInfo.get(createdBy);
            if (userInfo != null) discussion.setUserInfoDTO(userInfo);
        }
    }

    @NotNull
    private List<String> getListPreferredNameFromThreadReaction(List<DiscussionDTO> discussionDTOs) {
        List<String> threadReactionUserIds;
        threadReactionUserIds = discussionDTOs.stream()
                .filter(discussion -> discussion.getThreads() != null)
                .flatMap(discussion -> discussion.getThreads().stream())
                .flatMap(thread -> collectReactionUserIdsRecursively(thread).stream())
                .filter(userId -> userId != null && !userId.isBlank())
                .distinct()
                .collect(Collectors.toList());
        return threadReactionUserIds;
    }

    @NotNull
    private List<String> getListPreferredNameFromThreads(List<DiscussionDTO> discussionDTOs) {
        List<String> threadCreatedByIds;
        threadCreatedByIds = discussionDTOs.stream()
                .filter(discussion -> discussion.getThreads() != null)
                .flatMap(discussion -> discussion.getThreads().stream())
                .flatMap(thread -> collectPrincipalsRecursively(thread).stream())
                .filter(createdBy -> createdBy != null && !createdBy.isBlank())
                .distinct()
                .collect(Collectors.toList());
        return threadCreatedByIds;
    }

    @NotNull
    private static List<String> getListPreferredNameFromDiscussionReaction(List<DiscussionDTO> discussionDTOs) {
        List<String> discussionReactionUserIds;
        discussionReactionUserIds = discussionDTOs.stream()
                .filter(discussion -> discussion.getReactions() != null)
                .flatMap(discussion -> discussion.getReactions().stream())
                .map(DiscussionReactionDTO::getUserId)
                .filter(userId -> userId != null && !userId.isBlank())
                .distinct()
                .collect(Collectors.toList());
        return discussionReactionUserIds;
    }

    @NotNull
    private static List<String> getListPreferredNameFromDiscussionReaction(DiscussionDTO discussionDTO){
        return Optional.ofNullable(discussionDTO.getReactions())
                .orElse(Collections.emptyList())
                .stream()
                .map(DiscussionReactionDTO::getUserId)
                .filter(userId -> userId != null && !userId.isBlank())
                .distinct()
                .collect(Collectors.toList());
    }

    @NotNull
    private static List<String> getListOfPreferredNameFromDiscussion(List<DiscussionDTO> discussionDTOs) {
        List<String> createdByIds;
        createdByIds = discussionDTOs.stream()
                .map(DiscussionDTO::getCreatedBy)
                .filter(createdBy -> createdBy != null && !createdBy.isBlank())
                .distinct()
                .collect(Collectors.toList());
        return createdByIds;
    }

    /**
     * Same pre-order walk as collectPrincipalsRecursively, but over reaction user ids: a node's
     * reactions first, then each reply subtree. Blank ids are skipped and duplicates are kept for
     * the caller to remove.
     */
    private List<String> collectReactionUserIdsRecursively(ThreadDTO thread) {
        ArrayList<String> list = new ArrayList<>();
        if (thread == null) return list;
        if (thread.getReactions() != null) {
            thread.getReactions().stream()
                    .map(ThreadReactionDTO::getUserId)
                    .filter(userId -> userId != null && !userId.isBlank())
                    .forEach(list::add);
        }
        if (thread.getReplies() != null) {
            for (ThreadDTO reply : thread.getReplies()) {
                list.addAll(collectReactionUserIdsRecursively(reply));
            }
        }
        return list;
    }

    /**
     * Mirrors applyUserInfoRecursively for reactions: each reaction at every depth gets the
     * profile for its userId when the map has one; a null map or thread stops the walk.
     */
    private void applyReactionUserInfoRecursively(ThreadDTO thread, Map<String, UserInfoDTO> usernameToUserInfo) {
        if (thread == null || usernameToUserInfo == null) return;
        if (thread.getReactions() != null) {
            thread.getReactions().forEach(reaction -> {
                if (reaction.getUserId() != null) {
                    UserInfoDTO userInfo = usernameToUserInfo.get(reaction.getUserId());
                    if (userInfo != null) reaction.setUserInfoDTO(userInfo);
                }
            });
        }
        if (thread.getReplies() != null) {
            for (ThreadDTO reply : thread.getReplies()) {
                applyReactionUserInfoRecursively(reply, usernameToUserInfo);
            }
        }
    }
}
