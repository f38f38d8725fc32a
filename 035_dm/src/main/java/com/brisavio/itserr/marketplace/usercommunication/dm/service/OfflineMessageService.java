package com.brisavio.itserr.marketplace.usercommunication.dm.service;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputUnreadMessageSummaryDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.OfflineMessage;

import java.util.List;
import java.util.UUID;

/**
 * Service interface for managing offline message delivery and user online status.
 */
public interface OfflineMessageService {

    /**
     * Save message for offline user delivery when they reconnect.
     *
     * @param message The chat message to queue
     * @param recipientId ID of the offline user
     */
    void queueMessageForOfflineUser(ChatMessage message, UUID recipientId);

    /**
     * Notify online user about pending offline messages.
     *
     * @param userId ID of the user to notify
     */
    void notifyUserAboutPendingMessages(UUID userId);

    /**
     * Deliver all pending offline messages to user when they reconnect.
     *
     * @param userId ID of the user to deliver messages to
     */
    void deliverOfflineMessages(UUID userId);

    /**
     * Check if a user is currently online.
     *
     * @param userId ID of the user to check
     * @return true if user is online, false otherwise
     */
    boolean isUserOnline(UUID userId);

    /**
     * Get count of undelivered messages for a user.
     *
     * @param userId ID of the user
     * @return Number of undelivered messages
     */
    long getUndeliveredMessageCount(UUID userId);

    /**
     * Get count of undelivered messages for a specific conversation.
     *
     * @param userId ID of the user
     * @param conversationId ID of the conversation
     * @return Number of undelivered messages
     */
    long getUndeliveredMessageCount(UUID userId, UUID conversationId);

    /**
     * Get all undelivered messages for a user.
     *
     * @param userId ID of the user
     * @return List of undelivered messages
     */
    List<OfflineMessage> getUndeliveredMessages(UUID userId);

    /**
     * Get unread message summary for a user.
     *
     * @param userId ID of the user
     * @return Unread message summary
     */
    OutputUnreadMessageSummaryDto getUnreadMessageSummary(UUID userId);

    /**
     * Clean up old delivered messages.
     *
     * @param daysBefore Number of days to keep messages
     */
    void cleanupOldDeliveredMessages(int daysBefore);

    /**
     * Handle message delivery tracking when message is successfully delivered.
     *
     * @param message The chat message that was delivered
     * @param userId ID of the user who received the message
     */
    void handleMessageDelivery(ChatMessage message, UUID userId);

    /**
     * Send offline summary notification to user when they have pending messages.
     * This provides users with a summary of unread messages when they come online.
     *
     * @param userId ID of the user to send notification to
     */
    void sendOfflineMessageNotification(UUID userId);

}
