/*
 * Delivers chat messages to recipients who may be offline. A message goes straight to an online
 * user's WebSocket user destination; otherwise it is stored as an OfflineMessage row.
 * deliverOfflineMessages later replays the undelivered rows oldest first, sends each to the user
 * and to its conversation topic, and flags it delivered. Online state comes from the session
 * management service, and destination suffixes and topics come from MessageDestinations. The
 * count, list and summary methods all read the same undelivered rows, and an age-based cleanup
 * deletes old delivered rows. Pending-message notices go out through the chat message producer and
 * over WebSocket.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service.impl;

import com.brisavio.itserr.marketplace.usercommunication.dm.constant.MessageDestinations;
import com.brisavio.itserr.marketplace.usercommunication.dm.constant.MessageHeaders;
import com.brisavio.itserr.marketplace.usercommunication.dm.constant.SecurityConstants;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputUnreadMessageSummaryDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.OfflineMessage;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.MessageType;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.OfflineMessageRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.ChatMessageProducer;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.OfflineMessageService;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.SessionManagementService;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method except deliverOfflineMessages runs in a class-level transaction. Most of them catch, log and swallow
 * exceptions, so callers get no failure signal.
 */
@Service
@RequiredArgsConstructor
@Transactional
@Slf4j
public class OfflineMessageServiceImpl implements OfflineMessageService {

    private final OfflineMessageRepository offlineMessageRepository;
    private final SimpMessagingTemplate messagingTemplate;
    private final ChatMessageProducer messageProducer;
    private final SessionManagementService sessionManagementService;
    /**
     * Supplies the per-user message and notification suffixes and the per-conversation topic names
     * used by every send in this class.
     */
    private final MessageDestinations messageDestinations;

    //-------------------------------------------------------------------------------------
    @Override
    public void queueMessageForOfflineUser(ChatMessage chatMessage, UUID recipientUserId) {
        // Any failure is logged and rethrown, so the caller can tell that the message was not
        // queued.
        try {
            // Check if message already queued for this user to prevent duplicates
            if (offlineMessageRepository.existsByMessageIdAndRecipientUserId(chatMessage.getId(), recipientUserId)) {
                // A repeat call for the same message and recipient returns quietly, so at most one
                // queued row exists per pair.
                log.debug("Message {} already queued for user {}", chatMessage.getId(), recipientUserId);
                return;
            }

            // The row copies the message fields it needs, so later delivery can rebuild a
            // ChatMessage without loading the original.
            OfflineMessage offlineMessage = new OfflineMessage(
                chatMessage.getId(),
                recipientUserId,
                chatMessage.getConversationId(),
                chatMessage.getSenderId(),
                chatMessage.getContent(),
                chatMessage.getMessageType(),
                chatMessage.getCreatedAt()
            );

            offlineMessageRepository.save(offlineMessage);
            log.info("Queued message {} for offline user {}", chatMessage.getId(), recipientUserId);
        } catch (Exception e) {
            log.error("Failed to queue message {} for user {}: {}", chatMessage.getId(), recipientUserId, e.getMessage(), e);
            // The body throws only unchecked exceptions, so the rethrow also makes the class-level
            // transaction roll back.
            throw e;
        }
    }

    //-------------------------------------------------------------------------------------
    @Override
    public void notifyUserAboutPendingMessages(UUID userId) {
        try {
            // Counting first means a user with nothing pending gets no notification, and the
            // message list is not loaded.
            long messageCount = getUndeliveredMessageCount(userId);
            if (messageCount > 0) {
                // Get the undelivered messages to preview the most recent one
                List<OfflineMessage> recentMessages = getUndeliveredMessages(userId);
                String lastSenderName = null;
                String lastMessageContent = null;
                
                if (!recentMessages.isEmpty()) {
                    // The list is ordered by creation time ascending, so the last element is the
                    // newest pending message.
                    OfflineMessage lastMessage = recentMessages.get(recentMessages.size() - 1);
                    lastMessageContent = lastMessage.getContent();
                }
                
                String notificationContent;
                if (lastSenderName != null) {
                    if (messageCount == 1) {
                        notificationContent = String.format("%s sent you a message. Connect to read it.", lastSenderName);
                        if (lastMessageContent != null && !lastMessageContent.isEmpty()) {
                            // Add preview of message content (truncated for notification)
                            String truncatedContent = lastMessageContent.length() > 50 
                                ? lastMessageContent.substring(0, 50) + "..." 
                                : lastMessageContent;
                            notificationContent = String.format("%s sent you a message: \"%s\". Connect to read the full message.", 
                                lastSenderName, truncatedContent);
                        }
                    } else {
                        notificationContent = String.format("You have %d unread messages waiting for you. Latest from %s. Connect to read them.", 
                            messageCount, lastSenderName);
                        if (lastMessageContent != null && !lastMessageContent.isEmpty()) {
                            String truncatedContent = lastMessageContent.length() > 50 
                                ? lastMessageContent.substring(0, 50) + "..." 
                                : lastMessageContent;
                            notificationContent = String.format("You have %d unread messages waiting for you. Latest from %s: \"%s\". Connect to read them.", 
                                messageCount, lastSenderName, truncatedContent);
                        }
                    }
                } else {
                    // With one message this yields "You have 1 unread message waiting for you.
                    // Connect to read it."; with three it yields "You have 3 unread messages
                    // waiting for you. Connect to read them."
                    notificationContent = String.format("You have %d unread message%s waiting for you. Connect to read %s.", 
                        messageCount, 
                        messageCount == 1 ? "" : "s",
                        messageCount == 1 ? "it" : "them");
                }
                
                // Send immediate notification to user
                messageProducer.sendUserNotification(userId, notificationContent, MessageType.NOTIFICATION);
                
                // Send real-time WebSocket notification with sender info
                ChatMessage notification = new ChatMessage();
                // A separate WebSocket notification with the same text is built, with a fresh id,
                // the system user as sender and a NOTIFICATION type.
                notification.setId(UUID.randomUUID());
                notification.setSenderId(SecurityConstants.SYSTEM_USER_ID);
                notification.setReceiverId(userId);
                notification.setContent(notificationContent);
                notification.setMessageType(MessageType.NOTIFICATION);
                notification.setCreatedAt(Instant.now());
                
                // Add sender info to notification for frontend handling
                if (lastSenderName != null) {
                    String enhancedContent = notification.getContent() + "||SENDER:" + lastSenderName + 
                        (lastMessageContent != null ? "||MESSAGE:" + lastMessageContent : "");
                    notification.setContent(enhancedContent);
                }
                
                // Send to user's notification destination (user-specific)
                messagingTemplate.convertAndSendToUser(
                    userId.toString(), 
                    messageDestinations.getUserNotificationsSuffix(), 
                    notification,
                    MessageHeaders.USER_DESTINATION_DEFAULTS
                );
                
                log.info("Sent pending messages notification to user {}: {} messages from {}", 
                    userId, messageCount, lastSenderName != null ? lastSenderName : "unknown");
            }
        } catch (Exception e) {
            // Swallowing here means that, when called from deliverOfflineMessages, a failed notice
            // does not stop the messages themselves from being delivered.
            log.error("Failed to send pending messages notification to user {}: {}", userId, e.getMessage(), e);
        }
    }

    //-------------------------------------------------------------------------------------
    @Override
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public void deliverOfflineMessages(UUID userId) {
        try {
            // Propagation is NOT_SUPPORTED, so there is no surrounding transaction, and each
            // delivered flag saved below stands on its own rather than sharing one commit.
            List<OfflineMessage> queuedMessages = offlineMessageRepository.findByRecipientUserIdAndDeliveredFalseOrderByCreatedAtAsc(userId);
            
            if (queuedMessages.isEmpty()) {
                log.debug("No offline messages to deliver for user {}", userId);
                return;
            }

            // Send a summary notification before delivering messages
            notifyUserAboutPendingMessages(userId);
            
            // The notice above is sent before any row is flagged, so its count covers every
            // message about to be replayed.
            log.info("Delivering {} offline messages to user {}", queuedMessages.size(), userId);

            for (OfflineMessage offlineMessage : queuedMessages) {
                try {
                    // The converted copy has the "||BULK_OFFLINE_DELIVERY||" marker appended to
                    // its content, and it is sent twice: once to the user's message destination
                    // and once to the conversation topic.
                    ChatMessage chatMessage = convertToChatMessage(offlineMessage);
                    
                    // Mark as bulk delivery for frontend handling
                    chatMessage.setContent(chatMessage.getContent() + "||BULK_OFFLINE_DELIVERY||");
                    
                    // Deliver to user's personal message queue
                    messagingTemplate.convertAndSendToUser(
                        userId.toString(), 
                        messageDestinations.getUserMessagesSuffix(), 
                        chatMessage,
                        MessageHeaders.USER_DESTINATION_DEFAULTS
                    );

                    // Also send to conversation topic
                    messagingTemplate.convertAndSend(
                        messageDestinations.getConversationTopic(offlineMessage.getConversationId()), 
                        chatMessage
                    );

                    // Mark as delivered
                    offlineMessage.setDelivered(true);
                    // This is reached only after both sends succeed. If either send throws, the
                    // row stays undelivered, and the next call to this method picks it up again.
                    offlineMessageRepository.save(offlineMessage);

                    log.debug("Delivered offline message {} to user {}", offlineMessage.getMessageId(), userId);
                } catch (Exception e) {
                    // Catching per message lets the rest of the queue be delivered even when one
                    // message fails.
                    log.error("Failed to deliver offline message {} to user {}: {}", 
                        offlineMessage.getMessageId(), userId, e.getMessage(), e);
                }
            }
            
            log.info("Successfully delivered {} offline messages to user {}", queuedMessages.size(), userId);
        } catch (Exception e) {
            log.error("Failed to deliver offline messages to user {}: {}", userId, e.getMessage(), e);
        }
    }

    //-------------------------------------------------------------------------------------
    @Override
    public boolean isUserOnline(UUID userId) {
        // Online status is read from the session management service, and handleMessageDelivery
        // branches on it.
        return sessionManagementService.isUserOnline(userId);
    }

    //-------------------------------------------------------------------------------------
    @Override
    public long getUndeliveredMessageCount(UUID userId) {
        // Get all undelivered messages count for the user
        return offlineMessageRepository.countByRecipientUserIdAndDeliveredFalse(userId);
    }

    //-------------------------------------------------------------------------------------
    @Override
    public long getUndeliveredMessageCount(UUID userId, UUID conversationId) {
        // Get undelivered messages count for the user in this conversation
        return offlineMessageRepository.countByRecipientUserIdAndConversationIdAndDeliveredFalse(userId, conversationId);
    }

    //-------------------------------------------------------------------------------------
    @Override
    public List<OfflineMessage> getUndeliveredMessages(UUID userId) {
        // Oldest first, which is the same order deliverOfflineMessages replays in.
        return offlineMessageRepository.findByRecipientUserIdAndDeliveredFalseOrderByCreatedAtAsc(userId);
    }

    //-------------------------------------------------------------------------------------
    @Override
    public OutputUnreadMessageSummaryDto getUnreadMessageSummary(UUID userId) {
        long totalUnreadCount = getUndeliveredMessageCount(userId);
        
        // A zero count returns early with a null preview and skips the second query.
        if (totalUnreadCount == 0) {
            return new OutputUnreadMessageSummaryDto(0L, null);
        }
        
        // Get the earliest unread message for preview
        Optional<OfflineMessage> earliestUnreadMessage = 
            offlineMessageRepository.findTop1ByRecipientUserIdAndDeliveredFalseOrderByCreatedAtAsc(userId);
        
        // The preview is the content of the oldest undelivered row; it is null if that row is gone
        // by the time of this lookup.
        String lastSenderMessage = earliestUnreadMessage
            .map(OfflineMessage::getContent)
            .orElse(null);
        
        return new OutputUnreadMessageSummaryDto(totalUnreadCount, lastSenderMessage);
    }

    //-------------------------------------------------------------------------------------
    @Override
    public void cleanupOldDeliveredMessages(int daysOld) {
        try {
            // For daysOld 30 the cutoff is now minus 30 × 86400 seconds, and the repository
            // removes matching rows older than that instant.
            Instant cutoffDate = Instant.now().minus(daysOld, ChronoUnit.DAYS);
            int deletedCount = offlineMessageRepository.deleteDeliveredMessagesOlderThan(cutoffDate);
            
            // The returned count drives logging only; failures are logged and not rethrown.
            if (deletedCount > 0) {
                log.info("Cleaned up {} old delivered messages older than {} days", deletedCount, daysOld);
            }
        } catch (Exception e) {
            log.error("Failed to cleanup old delivered messages: {}", e.getMessage(), e);
        }
    }

    //-------------------------------------------------------------------------------------
    @Override
    public void handleMessageDelivery(ChatMessage chatMessage, UUID recipientUserId) {
        // A failed direct send falls back to the offline queue, so the message is either pushed or
        // stored.
        if (isUserOnline(recipientUserId)) {
            // User is online, deliver immediately
            try {
                messagingTemplate.convertAndSendToUser(
                    recipientUserId.toString(), 
                    messageDestinations.getUserMessagesSuffix(), 
                    chatMessage,
                    MessageHeaders.USER_DESTINATION_DEFAULTS
                );
                // The delivered flag is set only on the caller's object, and only after the send
                // succeeds; it is not persisted here.
                chatMessage.setDelivered(true);
                log.debug("Delivered message {} directly to online user {}", chatMessage.getId(), recipientUserId);
            } catch (Exception e) {
                // If queueing also fails, its rethrown exception leaves this method, so the caller
                // sees the failure.
                log.error("Failed to deliver message {} to online user {}: {}", 
                    chatMessage.getId(), recipientUserId, e.getMessage(), e);
                // Fallback to queuing
                queueMessageForOfflineUser(chatMessage, recipientUserId);
            }
        } else {
            // User is offline, queue the message
            queueMessageForOfflineUser(chatMessage, recipientUserId);
            // This is logged whenever queueing does not throw, including when the message was
            // already queued.
            log.info("Queued message for offline user {}. They will be notified when they come online.", recipientUserId);
        }
    }

    //-------------------------------------------------------------------------------------
    @Override
    public void sendOfflineMessageNotification(UUID userId) {
        // Unlike notifyUserAboutPendingMessages, this uses the SYSTEM type, gives no preview, and
        // sends only over WebSocket, not through the message producer.
        try {
            long messageCount = getUndeliveredMessageCount(userId);
            if (messageCount > 0) {
                // Send a notification to the user about pending messages
                ChatMessage notification = new ChatMessage();
                notification.setId(UUID.randomUUID());
                notification.setSenderId(SecurityConstants.SYSTEM_USER_ID);
                notification.setReceiverId(userId);
                notification.setMessageType(MessageType.SYSTEM);
                notification.setCreatedAt(Instant.now());
                
                // One message gives "You have 1 new message waiting for you."; four give "You have
                // 4 new messages waiting for you."
                String notificationText = messageCount == 1 
                    ? "You have 1 new message waiting for you."
                    : String.format("You have %d new messages waiting for you.", messageCount);
                
                notification.setContent(notificationText);

                // Send to user's notification destination (user-specific)
                messagingTemplate.convertAndSendToUser(
                    userId.toString(), 
                    messageDestinations.getUserNotificationsSuffix(), 
                    notification,
                    MessageHeaders.USER_DESTINATION_DEFAULTS
                );
                
                log.info("Sent offline message notification to user {}: {} messages pending", userId, messageCount);
            }
        } catch (Exception e) {
            log.error("Failed to send offline message notification to user {}: {}", userId, e.getMessage(), e);
        }
    }

    //-------------------------------------------------------------------------------------
    private ChatMessage convertToChatMessage(OfflineMessage offlineMessage) {
        // Rebuilds the outgoing message from the stored row, keeping the original id, sender,
        // creation time and conversation.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setId(offlineMessage.getMessageId());
        chatMessage.setSenderId(offlineMessage.getSenderId());
        chatMessage.setReceiverId(offlineMessage.getRecipientUserId());
        chatMessage.setContent(offlineMessage.getContent());
        chatMessage.setMessageType(offlineMessage.getMessageType());
        chatMessage.setCreatedAt(offlineMessage.getCreatedAt());
        chatMessage.setConversationId(offlineMessage.getConversationId());
        
        // Mark as delivered once it's retrieved for offline delivery
        chatMessage.setDelivered(true);
        // The delivery time is the replay time, not the time the message was first sent.
        chatMessage.setDeliveredAt(Instant.now());
        
        return chatMessage;
    }

    //-------------------------------------------------------------------------------------
}
