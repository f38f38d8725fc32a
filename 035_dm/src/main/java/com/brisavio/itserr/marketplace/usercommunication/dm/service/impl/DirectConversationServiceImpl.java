/*
 * Finds or creates the single conversation used for direct messaging between two distinct users,
 * and returns it as a DTO built from the first user's point of view. Creation writes the
 * conversation, then one member row per user, then registers the second user through the helper.
 * All of this runs in one transaction, so a failure in any write rolls back the others. Both
 * public methods look the pair up with the same repository query and shape the result with the
 * helper's direct-conversation population.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;
import com.brisavio.itserr.marketplace.usercommunication.dm.component.ConversationHelper;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.Conversation;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ConversationParticipant;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.ConversationParticipantRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.ConversationRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.DirectConversationService;

import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service implementation for direct conversations between two users
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class DirectConversationServiceImpl implements DirectConversationService {

    /**
     * The helper builds the returned DTOs and records conversation users; the two repositories
     * hold conversations and their participant rows.
     */
    private final ConversationHelper conversationHelper;
    private final ConversationRepository conversationRepository;
    private final ConversationParticipantRepository participantRepository;

    /**
     * Creates or retrieves an existing direct conversation between two users.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public OutputConversationDto createOrGetDirectConversation(
            @NonNull UUID user1Id,
            @NonNull UUID user2Id) {
        // Spring's NonNull is only an annotation, so these checks reject nulls at runtime before
        // any repository call.
        Objects.requireNonNull(user1Id, "user1Id is null");
        Objects.requireNonNull(user2Id, "user2Id is null");

        try {
            // A user cannot open a direct conversation with themselves; for example, user1Id equal
            // to user2Id fails here before any database access.
            if (user1Id.equals(user2Id)) {
                throw new WP2ValidationException("Cannot create direct conversation with the same user");
            }

            // Check if conversation already exists between these users
            Optional<Conversation> existing = conversationRepository.findDirectConversationBetweenUsers(user1Id, user2Id);

            // An existing conversation is returned as it is, so repeated calls for the same pair
            // in this order add no conversation or participant rows.
            if (existing.isPresent()) {
                log.info("Found existing direct conversation between {} and {}: {}", user1Id, user2Id, existing.get().getId());
                return mapToDirectOutputConversationDto(user1Id, existing.get());
            }

            // Create new direct conversation ID
            UUID conversationId = UUID.randomUUID();

            // Create conversation entity
            Conversation conversation = Conversation.createDirectConversation(conversationId, user1Id, user2Id);
            // The instance returned by save is kept, so the mapping below works on the persisted
            // entity.
            conversation = conversationRepository.save(conversation);

            log.info("Created direct conversation entity: {} for users - {} and {}", conversationId, user1Id, user2Id);

            // Persist both participants as members
            ConversationParticipant participant1 = ConversationParticipant.createMember(conversationId, user1Id);
            ConversationParticipant participant2 = ConversationParticipant.createMember(conversationId, user2Id);

            // Both participant rows take the generated conversationId rather than the saved
            // entity's ID, and are written only after the conversation row.
            participantRepository.save(participant1);
            participantRepository.save(participant2);

            // Save the other user, then build the OutputConversationDto
            conversationHelper.saveConversationUsers(Set.of(user2Id));
            // The DTO is populated for user1Id, the caller's side, even for a freshly created
            // conversation.
            return mapToDirectOutputConversationDto(user1Id, conversation);

        } catch (WP2ValidationException e) {
            // Rethrown unchanged so validation errors are not wrapped by the generic handler
            // below.
            throw e;
        } catch (Exception e) {
            log.error("Failed to create or get direct conversation between {} and {}: {}",
                     user1Id, user2Id, e.getMessage(), e);
            // Any other failure becomes a RuntimeException that keeps the original cause, and
            // leaving the transactional method with it rolls the transaction back.
            throw new RuntimeException("Failed to create direct conversation: " + e.getMessage(), e);
        }
    }

    /**
     * Maps to direct Output DTO.
     *
     * @param userId the requesting user
     * @param entity the entity
     * @return the DTO with populated details
     */
    private OutputConversationDto mapToDirectOutputConversationDto(UUID userId, Conversation entity) {
        // Both public methods go through here, so found and newly created conversations are shaped
        // the same way.
        return conversationHelper.populateDetailsForDirect(userId, entity);
    }

    /**
     * Retrieves an existing direct conversation between two users.
     *
     * @param user1Id the first user
     * @param user2Id the second user
     * @throws WP2ResourceNotFoundException conversation not found
     * @return Output DTO for the direct conversation
     */
    @Override
    @Transactional(
        propagation = Propagation.REQUIRED,
        readOnly = true,
        noRollbackFor = Exception.class
    )
    public OutputConversationDto getDirectConversation(
            @NonNull UUID user1Id,
            @NonNull UUID user2Id) {
        Objects.requireNonNull(user1Id, "user1Id is null");
        Objects.requireNonNull(user2Id, "user2Id is null");

        // Only the null checks come before this query; its result alone decides between returning
        // the DTO and the not-found error.
        Optional<Conversation> conversationOpt = conversationRepository.findDirectConversationBetweenUsers(user1Id, user2Id);

        // A missing conversation is reported as not found here instead of being created, unlike
        // createOrGetDirectConversation.
        if (conversationOpt.isEmpty()) {
            throw new WP2ResourceNotFoundException("conversation between %s and %s".formatted(user1Id, user2Id));
        }

        return mapToDirectOutputConversationDto(user1Id, conversationOpt.get());
    }

}
