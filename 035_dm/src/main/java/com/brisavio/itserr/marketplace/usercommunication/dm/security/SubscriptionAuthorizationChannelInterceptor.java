/*
 * Authorizes STOMP SUBSCRIBE frames. For destinations that messageDestinations recognises as
 * conversation topics, it extracts the conversation id, asks PreConditionService to check the
 * session user against it, and drops the frame when that check fails. The user is read as the
 * WebSocketAuthentication set during CONNECT, so the authentication interceptor must have run on
 * this session first.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.security;

import com.brisavio.itserr.marketplace.usercommunication.dm.constant.MessageDestinations;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.PreConditionService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.ChannelInterceptor;
import org.springframework.messaging.support.MessageHeaderAccessor;

@RequiredArgsConstructor
@Slf4j
public final class SubscriptionAuthorizationChannelInterceptor implements ChannelInterceptor {

    /**
     * Logged in place of the conversation id when extracting the id itself failed.
     */
    private static final String INVALID_CONVERSATION_ID = "<NOT_VALID>";

    private final PreConditionService preConditionService;
    private final MessageDestinations messageDestinations;

    @Override
    public Message<?> preSend(@NonNull final Message<?> message, @NonNull final MessageChannel channel) {
        final StompHeaderAccessor accessor = MessageHeaderAccessor.getAccessor(message, StompHeaderAccessor.class);
        if (accessor != null) {
            if (StompCommand.SUBSCRIBE.equals(accessor.getCommand())) {
                final WebSocketAuthentication authentication = (WebSocketAuthentication) accessor.getUser();
                final UUID sessionUserId = authentication.getPrincipal().getUserId();

                final String destination = accessor.getDestination();
                // Frames without a destination, and frames whose destination passes the check,
                // continue unchanged.
                if (destination != null && !checkTopicConversationDestination(sessionUserId, destination)) {
                    // Returning null from preSend makes Spring skip the send, so the subscription
                    // never registers; no error frame is produced here.
                    return null;
                }
            }
        }
        return message;
    }

    private boolean checkTopicConversationDestination(final UUID sessionUserId, final String destination) {
        // Declared outside the try so that the log shows whether failure came from parsing the id
        // (still null) or from the precondition check.
        UUID conversationId = null;
        if (messageDestinations.isTopicConversation(destination)) {
            try {
                conversationId = messageDestinations.extractConversationId(destination);
                preConditionService.checkUserAndConversation(sessionUserId, conversationId);
            } catch (Exception e) {
                log.warn("User {} attempted to subscribe to destination {} for conversation {} and failed with {}", sessionUserId, destination, conversationId == null? INVALID_CONVERSATION_ID: conversationId, e.getMessage());
                // Any exception, whether from parsing or from the check, counts as a denial.
                return false;
            }
        }
        // Destinations that are not conversation topics are always allowed.
        return true;
    }

}
