/*
 * Declares the chat-message service operations: processing incoming chat messages and user
 * notifications, reading a conversation's history, marking messages read, handling per-user
 * notifications, searching, and converting entities to output DTOs. Callers pass already-loaded
 * Conversation entities rather than ids for most conversation-scoped operations.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationMessageSummaryDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.Conversation;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

public interface ChatMessageService {

    void handleChatMessage(ChatMessage chatMessage);

    void handleUserNotification(ChatMessage chatMessage);

    /**
     * This overload returns the full list of entities; the overload taking a Conversation and a
     * Pageable returns a page of output DTOs instead.
     */
    List<ChatMessage> getConversationMessages(UUID conversationId);

    /**
     * Returns one summary per UUID key for the given user across the supplied conversations.
     */
    Map<UUID, OutputConversationMessageSummaryDto> getConversationMessageSummary(
        UUID userId, List<Conversation> conversations);

    Page<OutputChatMessageDto> getConversationMessages(Conversation conversation, Pageable pageable);

    /**
     * All three read-marking methods take the same conversation, user and readAt. They differ in
     * scope: the whole conversation, up to a creation-time cut-off, or an explicit set of message
     * ids.
     */
    int markConversationAsRead(Conversation conversation, UUID userId, Instant readAt);

    /**
     * uptoCreatedAt is the cut-off up to which the user's messages are marked read.
     */
    int markConversationMessagesUptoCreatedAtAsRead(Conversation conversation, UUID userId, Instant readAt, Instant uptoCreatedAt);

    int markConversationBulkMessagesAsRead(Conversation conversation, UUID userId, Instant readAt, Set<UUID> messageIds);

    List<ChatMessage> getUserNotifications(UUID userId);

    void clearUserNotifications(UUID userId);

    Page<OutputChatMessageDto> searchMessages(UUID userId, String query, Pageable pageable);

    /**
     * loadUserProfiles selects whether the sender's remote profile is fetched.
     */
    OutputChatMessageDto getOutputChatMessageDto(@NonNull ChatMessage chatMessage, boolean loadUserProfiles);
}
