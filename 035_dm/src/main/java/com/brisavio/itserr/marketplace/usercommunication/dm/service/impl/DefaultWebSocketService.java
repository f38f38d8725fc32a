package com.brisavio.itserr.marketplace.usercommunication.dm.service.impl;

import com.brisavio.itserr.marketplace.usercommunication.dm.constant.SecurityConstants;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputTypingMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.MessageType;
import com.brisavio.itserr.marketplace.usercommunication.dm.mapper.ChatMessageMapper;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.ChatMessageProducer;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.ChatMessageService;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.ConversationService;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.DirectConversationService;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.OfflineMessageService;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.PreConditionService;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.WebSocketService;

import java.time.Instant;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default WebSocket service implementation.
 *
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultWebSocketService implements WebSocketService {

    private final PreConditionService preConditionService;
    private final ChatMessageProducer messageProducer;
    private final ConversationService conversationService;
    private final DirectConversationService directConversationService;
    private final OfflineMessageService offlineMessageService;
    private final ChatMessageMapper chatMessageMapper;
    private final ChatMessageService chatMessageService;

    /**
     * Handles chat messages sent through WebSocket to a specific conversation.
     * Processes authenticated user messages, validates them, and broadcasts to topic.
     *
     * @param userId the authenticated user ID
     * @param conversationId the target conversation ID
     * @param inputChatMessageDto the chat message DTO from WebSocket payload
     * @return the broadcasted OutputChatMessageDto
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public OutputChatMessageDto sendMessage(UUID userId, UUID conversationId, InputChatMessageDto inputChatMessageDto) {
        var conversation = preConditionService.checkUserAndConversationAndMessage(
            userId,
            conversationId,
            inputChatMessageDto.getMessageType()
        );

        ChatMessage chatMessage = chatMessageMapper.inputChatMessageDtoToEntity(inputChatMessageDto, userId);
        if (chatMessage.getId() == null) {
            chatMessage.setId(UUID.randomUUID());
        }
        chatMessage.setConversationId(conversationId);
        chatMessage.setCreatedAt(Instant.now());
        
        UUID receiverId = null;
        // For direct conversations, ensure receiverId is set
        if (conversation.isDirect()) {
            receiverId = conversation.getOtherParticipantId(userId);
            chatMessage.setReceiverId(receiverId);
        }

        // Handle offline message delivery for the receiver, if any
        if (receiverId != null) {
            offlineMessageService.handleMessageDelivery(chatMessage, receiverId);
            log.debug("Handled offline message delivery to user {} regardless of participant status", receiverId);
        }

        // Broadcast via shared producer
        messageProducer.sendChatMessage(chatMessage);
        
        chatMessage.setDelivered(true);
        log.info("WebSocket message sent to conversation {}: {}", conversationId, chatMessage.getId());

        return chatMessageService.getOutputChatMessageDto(chatMessage, false);
    }

    /**
     * Handles direct chat messages sent through WebSocket.
     * Processes authenticated user messages and broadcasts them.
     *
     * @param userId the authenticated user ID
     * @param receiverId the receiver user ID
     * @param inputChatMessageDto the chat message DTO from WebSocket payload
     * @return the broadcasted OutputChatMessageDto or null if sender or receiver is missing
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public OutputChatMessageDto sendDirectMessage(UUID userId, UUID receiverId, InputChatMessageDto inputChatMessageDto) {
        if (userId == null || receiverId == null) {
            log.warn("Direct message missing sender or receiver ID");
            return null;
        }

        ChatMessage chatMessage = chatMessageMapper.inputChatMessageDtoToEntity(inputChatMessageDto, userId);
        chatMessage.setReceiverId(receiverId);

        // For direct messages, we need to create or find the conversation ID
        // A conversation ID is required by the producer for routing
        OutputConversationDto conversationDto = directConversationService.createOrGetDirectConversation(userId, receiverId);
        
        chatMessage.setId(UUID.randomUUID());
        chatMessage.setConversationId(conversationDto.getId());
        chatMessage.setCreatedAt(Instant.now());

        offlineMessageService.handleMessageDelivery(chatMessage, receiverId);

        messageProducer.sendChatMessage(chatMessage);

        return chatMessageService.getOutputChatMessageDto(chatMessage, false);
    }

    /**
     * Sends a typing indicator message.
     * This is a lightweight message that doesn't persist to the database.
     *
     * @param userId the user ID who is typing
     * @param conversationId the conversation ID
     * @param inputTypingMessageDto the input typing message DTO
     * @return the OutputChatMessageDto that was sent
     */
    @Override
    public OutputChatMessageDto sendTypingIndicator(
            UUID userId, 
            UUID conversationId, 
            InputTypingMessageDto inputTypingMessageDto) {
        preConditionService.checkUserAndConversation(userId, conversationId);

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setConversationId(conversationId);
        chatMessage.setSenderId(userId);
        chatMessage.setContent(inputTypingMessageDto.getContent());
        chatMessage.setMessageType(MessageType.TYPING);
        chatMessage.setCreatedAt(Instant.now());

        // Typing indicators are not persisted, just return the DTO
        log.debug("Typing indicator sent for user {} in conversation {}", userId, conversationId);
        return chatMessageService.getOutputChatMessageDto(chatMessage, false);
    }

    /**
     * Handles user joining a conversation.
     * Broadcasts a join notification to all participants.
     *
     * @param userId the user ID
     * @param conversationId the conversation ID
     * @param inputChatMessageDto the input chat message DTO
     * @return the OutputChatMessageDto that was sent
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public OutputChatMessageDto addUser(
            UUID userId, 
            UUID conversationId, 
            InputChatMessageDto inputChatMessageDto) {

        var conversation = preConditionService.checkConversation(conversationId);

        ChatMessage chatMessage = chatMessageMapper.inputChatMessageDtoToEntity(inputChatMessageDto, userId);

        // Check if user can join this conversation
        if (!conversation.isDirect()) {
            if (conversation.isGroup() && conversation.isPrivateFlag()) {
                // Private group: user must be invited
                if (!conversationService.isUserParticipant(conversationId, userId)) {
                    log.warn("User {} attempted to join private group {} without invitation", userId, conversationId);
                    return null;
                }
            }
        }

        if (conversation.isDirect() && !conversationService.isUserParticipant(conversationId, userId)) {
            log.warn("User {} attempted to join direct conversation {} without being a participant", userId, conversationId);
            return null;
        }

        chatMessage.setId(UUID.randomUUID());
        chatMessage.setMessageType(MessageType.JOIN);
        chatMessage.setConversationId(conversationId);
        chatMessage.setContent(userId + " joined the conversation");
        chatMessage.setCreatedAt(Instant.now());

        // Broadcast via producer
        messageProducer.sendChatMessage(chatMessage);

        log.info("User {} joined conversation {} via WebSocket", userId, conversationId);

        return chatMessageService.getOutputChatMessageDto(chatMessage, false);
    }

    /**
     * Handles user leaving a conversation.
     * Broadcasts a leave notification to all participants.
     *
     * @param userId the user ID
     * @param conversationId the conversation ID
     * @param inputChatMessageDto the input chat message DTO
     * @return the OutputChatMessageDto that was sent
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public OutputChatMessageDto removeUser(
            UUID userId, 
            UUID conversationId, 
            InputChatMessageDto inputChatMessageDto) {

        preConditionService.checkUserAndConversation(userId, conversationId);
        
        ChatMessage chatMessage = chatMessageMapper.inputChatMessageDtoToEntity(inputChatMessageDto, userId);
        
        // Use conversation service to leave
        conversationService.leaveConversation(conversationId, userId);

        chatMessage.setId(UUID.randomUUID());
        chatMessage.setMessageType(MessageType.LEAVE);
        chatMessage.setConversationId(conversationId);
        chatMessage.setContent(userId + " left the conversation");
        chatMessage.setCreatedAt(Instant.now());

        // Broadcast via producer
        messageProducer.sendChatMessage(chatMessage);

        log.info("User {} left conversation {} via WebSocket", userId, conversationId);
        
        return chatMessageService.getOutputChatMessageDto(chatMessage, false);
    }
    
    /**
     * Handles system messages (e.g., announcements, user status changes).
     * Broadcasts a system message to the given conversation.
     *
     * @param conversationId the conversation ID
     * @param content the message content
     * @return the OutputChatMessageDto that was broadcasted
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public OutputChatMessageDto broadcastSystemMessage(UUID conversationId, String content) {
        ChatMessage systemMessage = new ChatMessage();
        systemMessage.setId(UUID.randomUUID());
        systemMessage.setSenderId(SecurityConstants.SYSTEM_USER_ID); // System user ID
        systemMessage.setContent(content);
        systemMessage.setMessageType(MessageType.SYSTEM);
        systemMessage.setConversationId(conversationId);
        systemMessage.setCreatedAt(Instant.now());

        // Broadcast via producer
        messageProducer.sendChatMessage(systemMessage);

        return chatMessageService.getOutputChatMessageDto(systemMessage, false);
    }

    /**
     * Sends a notification to specific user.
     *
     * @param userId the user ID to notify
     * @param content the notification content
     * @param messageType the type of notification
     * @return the OutputChatMessageDto that was sent
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public OutputChatMessageDto sendUserNotification(UUID userId, String content, MessageType messageType) {
        ChatMessage notification = new ChatMessage();
        notification.setId(UUID.randomUUID());
        notification.setSenderId(SecurityConstants.SYSTEM_USER_ID);
        notification.setReceiverId(userId);
        notification.setContent(content);
        notification.setMessageType(messageType);
        notification.setCreatedAt(Instant.now());

        // Send via producer
        messageProducer.sendUserNotification(userId, content, messageType);

        return chatMessageService.getOutputChatMessageDto(notification, false);
    }
    
    /**
     * Invites a user to join a specific conversation.
     * Sends an invitation notification to the receiver.
     *
     * @return the OutputChatMessageDto invitation that was sent
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public OutputChatMessageDto sendInvitation(UUID userId, UUID conversationId, UUID receiverId) {

        // Verify conversation exists
        var conversation = preConditionService.checkConversation(conversationId);

        String content = String.format("You have been invited to join '%s' by %s", conversation.getName(), userId);

        // Send invitation message
        ChatMessage inviteNotification = new ChatMessage();
        inviteNotification.setId(UUID.randomUUID());
        inviteNotification.setSenderId(userId);
        inviteNotification.setReceiverId(receiverId);
        inviteNotification.setContent(content);
        inviteNotification.setMessageType(MessageType.NOTIFICATION);
        inviteNotification.setConversationId(conversationId);
        inviteNotification.setCreatedAt(Instant.now());

        messageProducer.sendUserNotification(receiverId, content, MessageType.NOTIFICATION);
        
        return chatMessageService.getOutputChatMessageDto(inviteNotification, false);
    }
}
