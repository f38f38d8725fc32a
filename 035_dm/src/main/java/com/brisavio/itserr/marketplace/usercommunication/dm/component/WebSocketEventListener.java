/*
 * Turns STOMP session events into presence updates and offline-message work. Connect and
 * disconnect events are handed to SessionManagementService by session id, and whenever it returns
 * a User, that user's online state is broadcast on the user-status topic. Subscribe events may
 * queue delayed offline-message delivery or a pending-message notification on a single-thread
 * scheduler. afterPropertiesSet creates that scheduler and destroy shuts it down, so these tasks
 * run off the event thread, one at a time.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.component;

import com.brisavio.itserr.marketplace.usercommunication.dm.constant.MessageDestinations;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.User;
import com.brisavio.itserr.marketplace.usercommunication.dm.security.WebSocketAuthentication;
import com.brisavio.itserr.marketplace.usercommunication.dm.security.WebSocketUser;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.OfflineMessageService;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.SessionManagementService;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.event.EventListener;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.messaging.SessionConnectedEvent;
import org.springframework.web.socket.messaging.SessionDisconnectEvent;
import org.springframework.web.socket.messaging.SessionSubscribeEvent;

@Component
@RequiredArgsConstructor
@Slf4j
public class WebSocketEventListener implements InitializingBean, DisposableBean {

    private final SessionManagementService sessionManagementService;
    private final SimpMessagingTemplate messagingTemplate;
    private final OfflineMessageService offlineMessageService;
    /**
     * Decides which subscription destinations count as message or notification channels, and
     * supplies the status topic.
     */
    private final MessageDestinations messageDestinations;

    // Scheduled executor for handling delayed tasks
    private ScheduledExecutorService scheduledExecutor;

    /**
     * Only sessions whose STOMP principal is a WebSocketAuthentication are registered; a missing
     * session id or any other principal leaves the event without effect.
     */
    @EventListener
    public void handleWebSocketConnectListener(SessionConnectedEvent event) {
        log.info("WebSocket connection established: {}", event.getMessage());

        StompHeaderAccessor headerAccessor = StompHeaderAccessor.wrap(event.getMessage());
        String sessionId = headerAccessor.getSessionId();

        WebSocketUser user = extractUserFromHeaders(headerAccessor);

        if (user != null && sessionId != null) {
            // Only a non-null returned user is broadcast; a null result skips the notification.
            User updatedUser = sessionManagementService.onSessionCreated(sessionId, user);
            if (updatedUser != null) {
                // Notify all clients about status change
                broadcastUserStatusChange(updatedUser);
            }
        }
    }

    /**
     * Needs no principal: the session id alone is passed on, and any user returned is broadcast as
     * on connect.
     */
    @EventListener
    public void handleWebSocketDisconnectListener(SessionDisconnectEvent event) {
        StompHeaderAccessor headerAccessor = StompHeaderAccessor.wrap(event.getMessage());
        String sessionId = headerAccessor.getSessionId();

        if (sessionId != null) {
            User updatedUser = sessionManagementService.onSessionDestroyed(sessionId);
            if (updatedUser != null) {
                // Notify all clients about status change
                broadcastUserStatusChange(updatedUser);
            }
        }
    }

    @EventListener
    public void handleWebSocketSubscribeListener(SessionSubscribeEvent event) {
        StompHeaderAccessor headerAccessor = StompHeaderAccessor.wrap(event.getMessage());
        String sessionId = headerAccessor.getSessionId();
        // May be null for a subscribe frame without a destination, in which case neither delayed
        // task is scheduled.
        String destination = headerAccessor.getDestination();

        WebSocketUser user = extractUserFromHeaders(headerAccessor);

        if (user != null && sessionId != null) {
            // Offline delivery below depends on a session count of exactly one. With two open
            // sessions (count 2), subscribing in the second does not schedule it again.
            UUID userId = user.getUserId();

            // Check if this is first session for user
            int userSessionCount = sessionManagementService.getUserSessionCount(userId);

            // If user comes online (first session) and is subscribing to message destinations,
            // deliver any offline messages
            if (destination != null
                    && messageDestinations.isUserMessagesOrTopicConversation(destination)
                    && userSessionCount == 1) {

                // Schedule the offline message delivery with a small delay
                // to ensure subscription is fully established
                scheduledExecutor.schedule(() -> {
                    // Runs about 200 ms after the subscribe event, on the scheduler thread. The
                    // returned future is discarded, so errors surface only through this catch.
                    try {
                        // The count is checked first, so delivery is attempted only when at least
                        // one message is waiting; a count of zero just logs at debug level.
                        long messageCount = offlineMessageService.getUndeliveredMessageCount(userId);
                        if (messageCount > 0) {
                            offlineMessageService.deliverOfflineMessages(userId);
                        } else {
                            log.debug("User {} came online with no pending messages", userId);
                        }
                    } catch (Exception e) {
                        log.warn("Error while handling offline messages for user {}", userId);
                    }
                }, 200, TimeUnit.MILLISECONDS);
            }

            // Additionally, check for pending messages when user subscribes to notifications
            if (destination != null && messageDestinations.isUserNotifications(destination)) {
                // Check for pending messages after a small delay to ensure subscription is established
                scheduledExecutor.schedule(() -> {
                    // Runs about 500 ms later and ignores the session count, so every
                    // notifications subscription triggers it. It shares one thread with the 200 ms
                    // task, so it waits if a delivery is still running.
                    try {
                        // Send the detailed notification about pending messages
                        offlineMessageService.notifyUserAboutPendingMessages(userId);
                        log.info("Sent detailed notification with sender info for user {} after subscription to notifications queue", userId);
                    } catch (Exception e) {
                        log.warn("Error while sending pending messages notification to user {}", userId);
                    }
                }, 500, TimeUnit.MILLISECONDS);
            }

            log.info("User {} subscribed to {} (session: {}, total sessions: {})",
                    userId, destination, sessionId, userSessionCount);
        }
    }

    /**
     * Spring calls this after injection and before the bean handles events; the subscribe handler
     * relies on scheduledExecutor being set by then.
     */
    @Override
    public void afterPropertiesSet() {
        log.info("Started the web socket event listener scheduled executor");
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * shutdown() accepts no new tasks, but under the executor's default policy, delayed tasks
     * already queued still run before the thread ends.
     */
    @Override
    public void destroy() {
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdown();
            log.info("Stopped the web socket event listener scheduled executor");
        }
    }

    /**
     * Extract the authenticated web socket user from the STOMP headers
     */
    private WebSocketUser extractUserFromHeaders(StompHeaderAccessor headerAccessor) {
        // Pattern matching returns the principal only for WebSocketAuthentication; a null or
        // different user header yields null.
        if (headerAccessor.getUser() instanceof WebSocketAuthentication authentication) {
            return authentication.getPrincipal();
        }
        return null;
    }

    /**
     * Exceptions are caught and logged, so a failed broadcast never propagates back into the
     * connect or disconnect handler.
     */
    private void broadcastUserStatusChange(User user) {
        try {
            // lastSeen may be null, which Map.of does not accept
            Map<String, Object> statusUpdate = new LinkedHashMap<>();
            statusUpdate.put("type", "USER_STATUS_UPDATE");
            statusUpdate.put("userId", user.getId());
            statusUpdate.put("online", user.isOnline());
            // Uses the server's local clock with no zone, as the ISO-style text that
            // LocalDateTime.toString produces.
            statusUpdate.put("timestamp", LocalDateTime.now().toString());
            statusUpdate.put("lastSeen", user.getLastSeen());

            // Broadcast to the user status topic
            messagingTemplate.convertAndSend(
                    messageDestinations.getTopicUserStatus(),
                    statusUpdate
            );

            log.debug("Broadcasted status change for user {}: online={}", user.getId(), user.isOnline());
        } catch (Exception e) {
            log.error("Failed to broadcast status change for user {}: {}", user.getId(), e.getMessage(), e);
        }
    }
}
