/*
 * Declares STOMP message handlers for sending to a conversation, joining, leaving, typing
 * indicators and direct messages, plus three helpers that push system messages, user notifications
 * and invitations. Handler parameters are resolved from the inbound message: the destination
 * placeholder, the converted payload and the authenticated principal. The Operation annotations
 * describe the destinations and broadcast topics in text only, documenting a flow that does not
 * travel over HTTP.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.api;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputTypingMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.MessageType;
import com.brisavio.itserr.marketplace.usercommunication.dm.security.WebSocketAuthentication;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;

import java.util.UUID;

import org.springframework.messaging.handler.annotation.DestinationVariable;
import org.springframework.messaging.handler.annotation.Payload;
import org.springframework.messaging.simp.SimpMessageHeaderAccessor;
import org.springframework.security.core.annotation.AuthenticationPrincipal;

/**
 * Broadcasts:
 * Conversation events are published to /topic/conversation/{conversationId}
 * Typing indicator is published to /topic/conversation/{conversationId}/typing
 * Notifications to specific users are sent to their user queue
 */
public interface WebSocketChatApi {

    @Operation(
        summary = "Send message to conversation (WebSocket)",
        description = "STOMP send to /app/conversation/{conversationId}. The message is then broadcast to /topic/conversation/{conversationId}."
    )
    @ApiResponses({
        // The status codes here label outcomes in the documentation; a STOMP send has no HTTP
        // response to carry them.
        @ApiResponse(responseCode = "200", description = "Message processed and broadcasted"),
        @ApiResponse(responseCode = "403", description = "User not a participant in the conversation"),
        @ApiResponse(responseCode = "400", description = "Invalid payload")
    })
    public void sendMessage(
        @DestinationVariable UUID conversationId,
        @Payload InputChatMessageDto inputChatMessageDto,
        @AuthenticationPrincipal WebSocketAuthentication principal,
        SimpMessageHeaderAccessor headerAccessor
    );

    /**
     * Join takes the same chat-message payload type as sending, not a dedicated join DTO.
     */
    @Operation(
        summary = "Join conversation (WebSocket)",
        description = "STOMP send to /app/conversation/{conversationId}/join. Announces a JOIN event to /topic/conversation/{conversationId}."
    )
    @ApiResponses({
        @ApiResponse(responseCode = "200", description = "Join processed and announced"),
        @ApiResponse(responseCode = "404", description = "Conversation not found"),
        @ApiResponse(responseCode = "403", description = "User not allowed to join (e.g., private group without invitation)")
    })
    public void addUser(
        @DestinationVariable UUID conversationId,
        @Payload InputChatMessageDto inputChatMessageDto,
        @AuthenticationPrincipal WebSocketAuthentication principal,
        SimpMessageHeaderAccessor headerAccessor
    );

    /**
     * Leave takes the same parameters as join, including the session header accessor.
     */
    @Operation(
        summary = "Leave conversation (WebSocket)",
        description = "STOMP send to /app/conversation/{conversationId}/leave. Announces a LEAVE event to /topic/conversation/{conversationId}."
    )
    @ApiResponses({
        @ApiResponse(responseCode = "200", description = "Leave processed and announced"),
        @ApiResponse(responseCode = "403", description = "User not a participant"),
        @ApiResponse(responseCode = "400", description = "Invalid payload")
    })
    public void removeUser(
        @DestinationVariable UUID conversationId,
        @Payload InputChatMessageDto inputChatMessageDto,
        @AuthenticationPrincipal WebSocketAuthentication principal,
        SimpMessageHeaderAccessor headerAccessor
    );

    /**
     * Typing uses its own payload type and takes no header accessor, so it cannot read session
     * attributes.
     */
    @Operation(
        summary = "Typing indicator (WebSocket)",
        description = "STOMP send to /app/conversation/{conversationId}/typing. Broadcasts typing status to /topic/conversation/{conversationId}/typing."
    )
    @ApiResponses({
        @ApiResponse(responseCode = "200", description = "Typing indicator broadcasted"),
        @ApiResponse(responseCode = "403", description = "User not a participant"),
        @ApiResponse(responseCode = "400", description = "Invalid payload")
    })
    public void sendTypingIndicator(
        @DestinationVariable UUID conversationId,
        @Payload InputTypingMessageDto inputTypingMessageDto,
        @AuthenticationPrincipal WebSocketAuthentication principal
    );

    /**
     * Addressed by the receiver's user ID rather than a conversation ID. The description says the
     * direct conversation is created or reused, so a sender needs no conversation ID beforehand.
     */
    @Operation(
        summary = "Send direct message (WebSocket)",
        description = "STOMP send to /app/conversation/direct/{receiverId}. Creates/uses a direct conversation and broadcasts to corresponding /topic and user queue."
    )
    @ApiResponses({
        @ApiResponse(responseCode = "200", description = "Direct message processed"),
        @ApiResponse(responseCode = "400", description = "Invalid payload")
    })
    public void sendDirectMessage(
        @DestinationVariable UUID receiverId,
        @Payload InputChatMessageDto inputChatMessageDto,
        @AuthenticationPrincipal WebSocketAuthentication principal
    );

    /**
     * No parameter carries a destination or payload annotation, so nothing binds this method to an
     * inbound message, and callers invoke it directly from Java.
     */
    @Operation(
        summary = "Broadcast system message (WebSocket)",
        description = "Programmatic utility to broadcast a system message to all users in a conversation."
    )
    @ApiResponses({
        @ApiResponse(responseCode = "200", description = "System message broadcasted")
    })
    void broadcastSystemMessage(UUID conversationId, String message);

    /**
     * messageType lets this one method carry different kinds of notification to the same user
     * queue.
     */
    @Operation(
        summary = "Send user notification (WebSocket)",
        description = "Programmatic utility to send a notification to a specific user queue."
    )
    @ApiResponses({
        @ApiResponse(responseCode = "200", description = "Notification sent")
    })
    void sendUserNotification(UUID userId, String message, MessageType messageType);

    @Operation(
        summary = "Send invitation notification (WebSocket)",
        description = "Programmatic utility to send an invitation notification to a user for a group conversation."
    )
    @ApiResponses({
        @ApiResponse(responseCode = "200", description = "Invitation sent")
    })
    void sendInvitationNotification(UUID conversationId, UUID invitedUserId, @AuthenticationPrincipal WebSocketAuthentication principal);
}
