/*
 * Declares group conversation operations. Creation returns the Conversation entity, and every
 * membership change passes the acting user's id after the target user's id.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service;

import com.brisavio.itserr.marketplace.usercommunication.dm.entity.Conversation;

import java.util.UUID;

public interface GroupConversationService {

    /**
     * Takes a name and a description. The creator is the first participant.
     */
    Conversation createGroupConversation(String name, String description, UUID creatorId);

    void inviteUserToGroup(UUID conversationId, UUID userId, UUID invitedById);

    /**
     * Unlike invite and promote, removal returns a boolean result.
     */
    boolean removeUserFromGroup(UUID conversationId, UUID userId, UUID removedById);

    void promoteUserToAdmin(UUID conversationId, UUID userId, UUID promotedById);

    boolean isUserParticipant(UUID conversationId, UUID userId);
    /**
     * Pairs with isUserParticipant as a per-user check on a single group.
     */
    boolean hasAdminPrivileges(UUID conversationId, UUID userId);

}
