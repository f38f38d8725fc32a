package com.brisavio.itserr.marketplace.usercommunication.dm.service.impl;

import com.brisavio.itserr.marketplace.usercommunication.dm.entity.User;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.UserRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.security.WebSocketUser;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default simple concurrent maps-based session manager using a SimpleBroker
 * Supports multi-session per user
 *
 */
@Slf4j
@Service
@ConditionalOnProperty(
    prefix = "user-communication.dm.web-socket",
    value = "enable-broker-relay",
    havingValue = "false",
    matchIfMissing = true
)
public class DefaultSessionManagementService extends AbstractSessionManagementService {

    public DefaultSessionManagementService(UserRepository userRepository) {
        super(userRepository);
    }

    // Map of userId -> Set of active WebSocket session IDs
    private final Map<UUID, Set<String>> sessionIdsByUserId = new ConcurrentHashMap<>();
    
    // Map of sessionId -> WebSocketUser for quick lookup
    private final Map<String, WebSocketUser> userBySessionId = new ConcurrentHashMap<>();

    /**
     * Notifies the session manager that a new session has been created
     *
     * @param sessionId the session identifier
     * @param user the user details
     * @return the user if the user has been added and the online status needs to be updated
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public User onSessionCreated(@NonNull String sessionId, @NonNull WebSocketUser user) {
        UUID userId = user.getUserId();
        AtomicBoolean isFirstSession = new AtomicBoolean(true);
        AtomicInteger sessionCount = new AtomicInteger(0);
        
        // Track session-to-user mapping
        userBySessionId.put(sessionId, user);
        
        // Track user-to-sessions mapping
        sessionIdsByUserId.merge(userId, new HashSet<>(List.of(sessionId)),
            (s1, s2) -> {
                isFirstSession.set(false);
                s1.addAll(s2);
                sessionCount.set(s1.size());
                return s1;
            }
        );
        
        if (isFirstSession.get()) {
            log.info("User {} came online with session {}", userId, sessionId);

            // Update user online status in DB
            return updateUserOnlineStatus(user, true);
        } else {
            log.info("User {} (session: {}, total sessions: {})", userId, sessionId, sessionCount.get());
        }
        
        return null;
    }

    /**
     * Removes session
     *
     * @param sessionId the session identifier
     * @return the user if the user has been removed and the online status needs to be updated
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public User onSessionDestroyed(@NonNull String sessionId) {
        WebSocketUser user = userBySessionId.remove(sessionId);
        if (user != null) {
            UUID userId = user.getUserId();
            AtomicBoolean isLastSession = new AtomicBoolean(false);
            AtomicInteger sessionCount = new AtomicInteger(0);
            sessionIdsByUserId.computeIfPresent(userId, (key, sessions) -> {
                sessions.remove(sessionId);
                isLastSession.set(sessions.isEmpty());
                sessionCount.set(sessions.size());
                return sessions.isEmpty() ? null : sessions;
            });
            
            // If no more sessions, the user is no longer tracked: computeIfPresent removed the entry
            if (isLastSession.get()) {
                log.info("User {} went offline (session: {})", userId, sessionId);
                return updateUserOnlineStatus(user, false);
            } else {
                log.info("User {} disconnected session {} (remaining sessions: {})", userId,
                    sessionId, sessionCount.get());
            }
        }

        return null;
    }

    /**
     * @return true if the user is online
     * @param userId the user identifier
     */
    @Override
    public boolean isUserOnline(@NonNull UUID userId) {
        return getUserSessionCount(userId) > 0;
    }

    /**
     * @param userId the user identifier
     * @return the session count for a user
     */
    @Override
    public int getUserSessionCount(@NonNull UUID userId) {
        return Optional.ofNullable(sessionIdsByUserId.get(userId))
            .map(Set::size)
            .orElse(0);
    }
}
