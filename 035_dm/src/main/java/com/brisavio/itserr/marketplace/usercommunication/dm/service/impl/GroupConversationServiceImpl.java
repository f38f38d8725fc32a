/*
 * Manages group conversations and their membership: it creates a group with its creator as owner,
 * invites and removes members, promotes members to admin, and answers membership and admin
 * queries. Each operation reads or writes participant rows through the participant repository, and
 * that repository's admin check gates inviting, promoting and removing other users. Invite and
 * promote refuse by throwing an authorization or validation exception, while remove refuses by
 * returning false. Each write runs in a single transaction that rolls back on any exception, so a
 * failure part-way through undoes the earlier writes of that call.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthorizationException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.Conversation;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ConversationParticipant;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.ParticipantRole;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.ConversationParticipantRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.ConversationRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.GroupConversationService;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.PreConditionService;

import java.util.Optional;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
@Slf4j
public class GroupConversationServiceImpl implements GroupConversationService {

    /**
     * Used only by inviteUserToGroup, to resolve the conversation whose participant limit is
     * enforced.
     */
    private final PreConditionService preConditionService;
    private final ConversationRepository conversationRepository;
    /**
     * Holds the per-user participant rows with their role and active flag, which every check in
     * this class reads.
     */
    private final ConversationParticipantRepository participantRepository;

    //-------------------------------------------------------------------------------------
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public Conversation createGroupConversation(String name, String description, UUID createdBy) {
        // The id is generated here rather than taken from the saved entity, so the same value can
        // key both the conversation and the owner's participant row.
        UUID conversationId = UUID.randomUUID();
        Conversation conversation = Conversation.createGroupConversation(conversationId, name, createdBy);
        conversation.setDescription(description);
        
        // The conversation is reassigned to the instance that save returns, and that instance is
        // what the caller receives.
        conversation = conversationRepository.save(conversation);

        // Add creator as owner
        ConversationParticipant owner = ConversationParticipant.createOwner(conversationId, createdBy);
        // This save is in the same transaction as the conversation save, so if it fails the new
        // conversation is rolled back as well.
        participantRepository.save(owner);

        log.info("Created new group conversation '{}' by {}: {}", name, createdBy, conversationId);
        return conversation;
    }

    //-------------------------------------------------------------------------------------
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void inviteUserToGroup(UUID conversationId, UUID userId, UUID invitedBy) {

        // The conversation returned here supplies the participant limit checked below; the checks
        // are made for the inviting user, not the invitee.
        Conversation conversation = preConditionService.checkUserAndConversation(invitedBy, conversationId);

        // Check if user has admin privileges
        if (!participantRepository.hasAdminPrivileges(conversationId, invitedBy)) {
            log.warn("User {} does not have admin privileges to invite users to conversation {}", invitedBy, conversationId);
            // Nothing has been written yet, and the exception rolls back the transaction, so a
            // refused invite leaves no trace.
            throw new WP2AuthorizationException("Unauthorized");
        }

        // Check max participants limit
        long currentParticipants = participantRepository.countByConversationIdAndActiveIsTrue(conversationId);
        // Only active participants count: with a limit of 50, 49 active members lets one more
        // invite through to reach 50, while 50 active members rejects it.
        if (currentParticipants >= conversation.getMaxParticipants()) {
            log.warn("Conversation {} has reached maximum participants limit", conversationId);
            throw new WP2ValidationException("Conversation has reached maximum participants limit");
        }

        // The new participant row is tied to both the invitee and the inviting admin.
        ConversationParticipant participant = ConversationParticipant.createInvitedMember(conversationId, userId, invitedBy);
        participantRepository.save(participant);

        log.info("User {} invited to group conversation {} by {}", userId, conversationId, invitedBy);
    }

    //-------------------------------------------------------------------------------------
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public boolean removeUserFromGroup(UUID conversationId, UUID userId, UUID removedBy) {
        // Refusals here return false instead of throwing, so callers must check the result. Users
        // may remove themselves without admin rights, but removing anyone else needs admin
        // privileges.
        Optional<Conversation> conversationOpt = conversationRepository.findById(conversationId);
        // An unknown id and a one-to-one conversation are treated alike, returning false without
        // logging.
        if (conversationOpt.isEmpty() || !conversationOpt.get().isGroup()) {
            return false;
        }

        // Check permissions
        if (!removedBy.equals(userId) && !participantRepository.hasAdminPrivileges(conversationId, removedBy)) {
            log.warn("User {} does not have permission to remove user {} from conversation {}", removedBy, userId, conversationId);
            return false;
        }

        // Check if trying to remove owner (only owner can remove themselves)
        Optional<ConversationParticipant> participantOpt = participantRepository.findByConversationIdAndUserId(conversationId, userId);
        // An admin cannot remove the owner. The owner can still leave, because self-removal
        // already passed the permission check when removedBy equals userId.
        if (participantOpt.isPresent() && participantOpt.get().isOwner() && !removedBy.equals(userId)) {
            log.warn("Cannot remove owner {} from conversation {} unless they remove themselves", userId, conversationId);
            return false;
        }

        participantRepository.removeParticipant(conversationId, userId);
        log.info("User {} removed from group conversation {} by {}", userId, conversationId, removedBy);
        return true;
    }

    //-------------------------------------------------------------------------------------
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public void promoteUserToAdmin(UUID conversationId, UUID userId, UUID promotedBy) {
        // Only users with admin privileges can promote users to admin
        if (!participantRepository.hasAdminPrivileges(conversationId, promotedBy)) {
            log.warn("User {} does not have admin privileges to promote users in conversation {}", promotedBy, conversationId);
            throw new WP2AuthorizationException("Unauthorized");
        }

        // Existence and activity are checked only after the promoter's rights are confirmed, so an
        // unauthorized caller learns nothing about the target user.
        Optional<ConversationParticipant> participantOpt = participantRepository.findByConversationIdAndUserId(conversationId, userId);
        if (participantOpt.isEmpty() || !participantOpt.get().isActive()) {
            log.warn("User {} is not an active participant in conversation {}", userId, conversationId);
            throw new WP2ValidationException("User is not an active participant");
        }

        ConversationParticipant participant = participantOpt.get();
        // Re-promoting an admin is a silent no-op, and this branch also ensures an owner is never
        // downgraded to admin.
        if (participant.isAdmin() || participant.isOwner()) {
            log.warn("User {} is already an admin or owner in conversation {}", userId, conversationId);
            return;
        }

        // The role is changed through a repository update rather than by saving the loaded entity.
        participantRepository.updateParticipantRole(conversationId, userId, ParticipantRole.ADMIN);
        log.info("User {} promoted to admin in conversation {} by {}", userId, conversationId, promotedBy);
    }

    //-------------------------------------------------------------------------------------
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public boolean isUserParticipant(UUID conversationId, UUID userId) {
        // Only active rows count, so a user whose participant row is inactive gets false.
        return participantRepository.existsByConversationIdAndUserIdAndActiveIsTrue(conversationId, userId);
    }

    //-------------------------------------------------------------------------------------
    @Override
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public boolean hasAdminPrivileges(UUID conversationId, UUID userId) {
        // Exposes the same admin check that guards invite, promote and remove, run in a read-only
        // transaction.
        return participantRepository.hasAdminPrivileges(conversationId, userId);
    }

    //-------------------------------------------------------------------------------------
}
