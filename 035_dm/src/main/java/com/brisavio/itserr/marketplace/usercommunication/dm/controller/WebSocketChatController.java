/*
 * Receives STOMP messages sent to conversation destinations and pushes server-side events to
 * subscribers. Each inbound handler takes the acting user's id from the session's
 * WebSocketAuthentication, not from the payload. It passes that id with the path variable and
 * payload to WebSocketService, which builds the OutputChatMessageDto. The DTO is then published
 * with SimpMessagingTemplate to a destination built by MessageDestinations: the conversation
 * topic, its typing or status child topic, or one user's personal queue. Every method wraps its
 * work in a catch-all that only logs, so a failure sends nothing to subscribers and no error back
 * to the sender. The only shared state is the three injected collaborators, which are final and
 * set once by the constructor.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.controller;

import com.brisavio.itserr.marketplace.usercommunication.dm.api.WebSocketChatApi;
import com.brisavio.itserr.marketplace.usercommunication.dm.constant.MessageDestinations;
import com.brisavio.itserr.marketplace.usercommunication.dm.constant.MessageHeaders;
import com.brisavio.itserr.marketplace.usercommunication.dm.constant.SecurityConstants;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.InputTypingMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputChatMessageDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.MessageType;
import com.brisavio.itserr.marketplace.usercommunication.dm.security.WebSocketAuthentication;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.WebSocketService;

import jakarta.validation.Valid;

import java.time.Instant;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.extern.slf4j.Slf4j;

import org.springframework.messaging.handler.annotation.DestinationVariable;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.messaging.handler.annotation.Payload;
import org.springframework.messaging.simp.SimpMessageHeaderAccessor;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Controller;

@Controller
@Slf4j
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@AllArgsConstructor
public class WebSocketChatController implements WebSocketChatApi {

	/**
	 * Publishes payloads to broker destinations; convertAndSendToUser turns a user id string plus
	 * a suffix into that user's own destination.
	 */
	final SimpMessagingTemplate messagingTemplate;
	final WebSocketService webSocketService;
	/**
	 * Builds every destination string used here, so subscribers must use exactly the forms it
	 * produces.
	 */
	final MessageDestinations messageDestinations;
	
    @Override
    @MessageMapping("/conversation/{conversationId}")
    public void sendMessage(
            @DestinationVariable UUID conversationId,
            @Valid @Payload InputChatMessageDto inputChatMessageDto,
            WebSocketAuthentication authentication,
            SimpMessageHeaderAccessor headerAccessor) {
        
        // Any exception from the service, the header lookup or the send is caught and logged here,
        // so nothing is broadcast and the client receives no error reply. A missing
        // requestMessageId header only leaves that field null, since getFirstNativeHeader returns
        // null when the header is absent.
        try {
            // The sender id comes from the authenticated session; the payload itself has no sender
            // field.
            UUID userId = authentication.getPrincipal().getUserId();
            
            // Send the message through the service
            OutputChatMessageDto outputChatMessageDto = webSocketService.sendMessage(userId, conversationId, inputChatMessageDto);
            
            // Add the request message ID from the header if present for client correlation
            outputChatMessageDto.setRequestMessageId(headerAccessor.getFirstNativeHeader("requestMessageId"));
            
            // Use SimpMessagingTemplate to send to the conversation topic
            messagingTemplate.convertAndSend(messageDestinations.getConversationTopic(conversationId), outputChatMessageDto);
            
        } catch (Exception e) {
            // SLF4J fills the two placeholders with the id and the exception message, and because
            // the exception is also the final extra argument it logs the stack trace as well.
            log.error("Failed to process WebSocket message for conversation {}: {}", conversationId, e.getMessage(), e);
        }
    }
    
    /**
     * Announces that the caller joined: the notice built by the service goes out on the same
     * conversation topic as chat messages, so subscribers see joins in the message stream.
     */
    @Override
    @MessageMapping("/conversation/{conversationId}/join")
    public void addUser(
            @DestinationVariable UUID conversationId,
            @Payload InputChatMessageDto inputChatMessageDto,
            WebSocketAuthentication authentication,
            SimpMessageHeaderAccessor headerAccessor) {
        
        try {
            UUID userId = authentication.getPrincipal().getUserId();
            
            OutputChatMessageDto chatMessageDto = webSocketService.addUser(userId, conversationId, inputChatMessageDto);
            
            // Use SimpMessagingTemplate to broadcast to the conversation topic
            messagingTemplate.convertAndSend(messageDestinations.getConversationTopic(conversationId), chatMessageDto);
            
        } catch (Exception e) {
            log.error("Failed to process join message for conversation {}: {}", conversationId, e.getMessage(), e);
        }
    }
    
    /**
     * Mirror of the join handler for a leave; this method changes no membership itself, and any
     * change happens inside the service before the notice is broadcast on the conversation topic.
     */
    @Override
    @MessageMapping("/conversation/{conversationId}/leave")
    public void removeUser(
            @DestinationVariable UUID conversationId,
            @Payload InputChatMessageDto inputChatMessageDto,
            WebSocketAuthentication authentication,
            SimpMessageHeaderAccessor headerAccessor) {
        
        try {
            UUID userId = authentication.getPrincipal().getUserId();
            
            OutputChatMessageDto chatMessageDto = webSocketService.removeUser(userId, conversationId, inputChatMessageDto);
            
            // Use SimpMessagingTemplate to broadcast to the conversation topic
            messagingTemplate.convertAndSend(messageDestinations.getConversationTopic(conversationId), chatMessageDto);
            
        } catch (Exception e) {
            log.error("Failed to process leave message for conversation {}: {}", conversationId, e.getMessage(), e);
        }
    }
    
    /**
     * Typing indicators go to a separate typing topic, so clients can follow them apart from the
     * message stream; no header accessor is taken, so no request id is echoed back.
     */
    @Override
    @MessageMapping("/conversation/{conversationId}/typing")
    public void sendTypingIndicator(
            @DestinationVariable UUID conversationId,
            @Payload InputTypingMessageDto inputTypingMessageDto,
            WebSocketAuthentication authentication) {
        
        try {
            UUID userId = authentication.getPrincipal().getUserId();
            
            OutputChatMessageDto chatMessageDto = webSocketService.sendTypingIndicator(userId, conversationId, inputTypingMessageDto);
            
            // Use SimpMessagingTemplate to broadcast to the typing topic
            messagingTemplate.convertAndSend(messageDestinations.getConversationTypingTopic(conversationId), chatMessageDto);
            
        } catch (Exception e) {
            log.error("Failed to send typing indicator for conversation {}: {}", conversationId, e.getMessage(), e);
        }
    }
    
    /**
     * The path names the receiver, not a conversation, so the service resolves the conversation
     * and its id is read back from the returned DTO to pick the topic. The same DTO is then sent a
     * second time to the receiver's personal messages queue. That queue delivery reaches the
     * receiver only when their session principal's name equals receiverId.toString(), since Spring
     * resolves user destinations by principal name.
     */
    @Override
    @MessageMapping("/conversation/direct/{receiverId}")
    public void sendDirectMessage(
            @DestinationVariable UUID receiverId,
            @Payload InputChatMessageDto inputChatMessageDto,
            WebSocketAuthentication authentication) {
        
        // If the service throws, neither send happens; if the topic send succeeds and the queue
        // send then throws, the conversation topic has the message but the receiver's queue does
        // not.
        try {
            UUID userId = authentication.getPrincipal().getUserId();
            
            // Send the direct message through the service
            OutputChatMessageDto outputChatMessageDto = webSocketService.sendDirectMessage(userId, receiverId, inputChatMessageDto);
            
            // Send directly to the conversation topic
            messagingTemplate.convertAndSend(
                    messageDestinations.getConversationTopic(outputChatMessageDto.getConversationId()), 
                    outputChatMessageDto);
            
            // Also send to receiver's personal queue for immediate notification
            messagingTemplate.convertAndSendToUser(
                    receiverId.toString(), 
                    messageDestinations.getUserMessagesSuffix(), 
                    outputChatMessageDto,
                    MessageHeaders.USER_DESTINATION_DEFAULTS);
            
            log.info("Direct message sent from {} to {} in conversation {}: {}", 
                    outputChatMessageDto.getSenderId(), receiverId, 
                    outputChatMessageDto.getConversationId(), outputChatMessageDto.getId());
            
        } catch (Exception e) {
            // Unlike the other handlers, this log line names neither the receiver nor the
            // conversation, so the stack trace is the only clue to which step failed.
            log.error("Failed to send direct message: {}", e.getMessage(), e);
        }
    }
    
    @Override
    public void broadcastSystemMessage(UUID conversationId, String content) {
        try {
            OutputChatMessageDto outputChatMessageDto = webSocketService.broadcastSystemMessage(conversationId, content);
            
            // A null result from the service means there is no message: nothing is sent and
            // nothing is logged at info level.
            if (outputChatMessageDto != null) {
                messagingTemplate.convertAndSend(messageDestinations.getConversationTopic(conversationId), outputChatMessageDto);
                log.info("System message broadcasted to conversation {}: {}", conversationId, content);
            }
            
        } catch (Exception e) {
            log.error("Failed to broadcast system message to conversation {}: {}", conversationId, e.getMessage(), e);
        }
    }
    
    @Override
    public void sendUserNotification(UUID userId, String content, MessageType messageType) {
        try {
            // Build the notification message through the service
            OutputChatMessageDto outputChatMessageDto = webSocketService.sendUserNotification(userId, content, messageType);

            // Send to user's personal notification queue
            messagingTemplate.convertAndSendToUser(
                    userId.toString(), 
                    messageDestinations.getUserNotificationsSuffix(),
                    outputChatMessageDto,
                    MessageHeaders.USER_DESTINATION_DEFAULTS);

            log.info("Notification sent to user {}: {}", userId, content);
        } catch (Exception e) {
            log.error("Failed to send notification to user {}: {}", userId, e.getMessage(), e);
        }
    }
    
    /**
     * The inviting user comes from the passed authentication and the invitee from the argument;
     * the invitation goes only to the invitee's invitations queue, so other members see nothing
     * from this method.
     */
    @Override
    public void sendInvitationNotification(UUID conversationId, UUID invitedUserId, WebSocketAuthentication authentication) {
        try {
            UUID userId = authentication.getPrincipal().getUserId();
            
            OutputChatMessageDto outputChatMessageDto = webSocketService.sendInvitation(userId, conversationId, invitedUserId);
            
            // When the service returns null, nothing is pushed and the info log is skipped.
            if (outputChatMessageDto != null) {
                // Send to the invited user's personal invitation queue
                messagingTemplate.convertAndSendToUser(
                        invitedUserId.toString(), 
                        messageDestinations.getUserInvitationsSuffix(), 
                        outputChatMessageDto,
                        MessageHeaders.USER_DESTINATION_DEFAULTS);
                
                log.info("Invitation notification sent to user {} for conversation {}", invitedUserId, conversationId);
            }
            
        } catch (Exception e) {
            log.error("Failed to send invitation notification: {}", e.getMessage(), e);
        }
    }
    
    /**
     * Broadcasts message status updates (delivered/read) to the conversation
     */
    public void broadcastMessageStatusUpdate(UUID conversationId, String messageId, boolean delivered, boolean read, String readByUserId) {
        // The status message is built here as a ChatMessage entity instead of through
        // WebSocketService, and nothing in this method stores it. It is published to the
        // conversation's status child topic, apart from the chat and typing topics.
        try {
            // Build a system message carrying the status update
            ChatMessage statusUpdate = new ChatMessage();
            // A new random id is made for each update, so repeated updates for one message carry
            // different ids; the message they refer to is named only inside the content.
            statusUpdate.setId(UUID.randomUUID());
            // Sent as the system user, not as the reader, whose id travels only in the content.
            statusUpdate.setSenderId(SecurityConstants.SYSTEM_USER_ID);
            // Colon-separated fields: for messageId m1, delivered true, read false and no reader,
            // this yields MESSAGE_STATUS_UPDATE:m1:true:false: and the null reader becomes an
            // empty last field rather than the text null.
            statusUpdate.setContent("MESSAGE_STATUS_UPDATE:" + messageId + ":" + delivered + ":" + read + ":" + (readByUserId != null ? readByUserId : ""));
            statusUpdate.setMessageType(MessageType.SYSTEM);
            statusUpdate.setConversationId(conversationId);
            statusUpdate.setCreatedAt(Instant.now());
            // The flags are also set as fields, so clients can read them without parsing the
            // content.
            statusUpdate.setDelivered(delivered);
            statusUpdate.setReadByReceiver(read);
            
            // Broadcast to conversation status topic
            messagingTemplate.convertAndSend(messageDestinations.getConversationChildTopic(conversationId, "status"), statusUpdate);
            
            // Logged at debug level only, and without the reader id.
            log.debug("Message status update broadcasted for message {} in conversation {}: delivered={}, read={}", 
                    messageId, conversationId, delivered, read);
            
        } catch (Exception e) {
            log.error("Failed to broadcast message status update for message {} in conversation {}: {}", 
                    messageId, conversationId, e.getMessage(), e);
        }
    }
}
