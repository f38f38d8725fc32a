/*
 * Declares the real-time messaging operations, each returning the resulting OutputChatMessageDto.
 * They cover conversation and direct messages, typing indicators, adding and removing users,
 * system broadcasts, user notifications and invitations.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.service;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputTypingMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.MessageType;

import java.util.UUID;

public interface WebSocketService {

    OutputChatMessageDto sendMessage(UUID userId, UUID conversationId, InputChatMessageDto message);

    /**
     * Addresses the recipient by user id instead of by conversation id.
     */
    OutputChatMessageDto sendDirectMessage(UUID senderId, UUID recipientId, InputChatMessageDto message);

    OutputChatMessageDto sendTypingIndicator(UUID userId, UUID conversationId, InputTypingMessageDto typingMessage);

    OutputChatMessageDto addUser(UUID userId, UUID conversationId, InputChatMessageDto message);

    OutputChatMessageDto removeUser(UUID userId, UUID conversationId, InputChatMessageDto message);

    /**
     * Takes no acting user, and the content is a plain string rather than an input DTO.
     */
    OutputChatMessageDto broadcastSystemMessage(UUID conversationId, String content);

    /**
     * The caller chooses the MessageType of the notification.
     */
    OutputChatMessageDto sendUserNotification(UUID userId, String content, MessageType messageType);

    /**
     * Takes the inviter, the conversation and the invitee as three separate ids.
     */
    OutputChatMessageDto sendInvitation(UUID inviterId, UUID conversationId, UUID inviteeId);

}
