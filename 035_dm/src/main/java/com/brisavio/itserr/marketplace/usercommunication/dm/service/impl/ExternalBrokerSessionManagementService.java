package com.brisavio.itserr.marketplace.usercommunication.dm.service.impl;

import com.brisavio.itserr.marketplace.usercommunication.dm.entity.User;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.UserRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.security.WebSocketUser;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Session manager that uses Spring Messaging User Registry to track connected users and their sessions.
 *
 */
@Slf4j
@Service
@ConditionalOnProperty(
    prefix = "user-communication.dm.web-socket",
    value = "enable-broker-relay",
    havingValue = "true"
)
public class ExternalBrokerSessionManagementService extends AbstractSessionManagementService {

    private final SimpUserRegistry userRegistry;

    public ExternalBrokerSessionManagementService(SimpUserRegistry userRegistry, UserRepository userRepository) {
        super(userRepository);
        this.userRegistry = userRegistry;
    }
    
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

        // Track session-to-user mapping
        userBySessionId.put(sessionId, user);

        int otherSessionCount = getSessionCount(userId, sessionId);
        boolean isFirstSession = otherSessionCount == 0;
        if (isFirstSession) {
            log.info("User {} came online with session {}", userId, sessionId);

            // Update user online status in DB
            return updateUserOnlineStatus(user, true);
        } else {
            log.info("User {} (session: {}, total sessions: {})", userId, sessionId, otherSessionCount + 1);
            return null;
        }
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
            int otherSessionCount = getSessionCount(userId, sessionId);
            boolean isLastSession = otherSessionCount == 0;

            // If no more sessions, user goes offline
            if (isLastSession) {
                log.info("User {} went offline (session: {})", userId, sessionId);
                return updateUserOnlineStatus(user, false);
            } else {
                log.info("User {} disconnected session {} (remaining sessions: {})", userId,
                    sessionId, otherSessionCount);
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
        return userRegistry.getUser(userId.toString()) != null;
    }

    /**
     * @param userId the user identifier
     * @return the session count for a user
     */
    @Override
    public int getUserSessionCount(@NonNull UUID userId) {
        return getSessionCount(userId, null);
    }

    private int getSessionCount(@NonNull UUID userId, @Nullable String ignoreSessionId) {
        String sessionUsername = userId.toString();
        int sessionCounter = 0;
        // Iterate through users
        for (var userRegistryUser: userRegistry.getUsers()) {
            // Filter on user
            if (sessionUsername.equals(userRegistryUser.getName())) {
                int sessionCount;
                if (ignoreSessionId != null) {
                    // If ignoring session, count the sessions excluding the one passed in
                    sessionCount = (int)userRegistryUser.getSessions().stream()
                        .filter(s -> !ignoreSessionId.equals(s.getId()))
                        .count();
                } else {
                    // Else, get all sessions
                    sessionCount = userRegistryUser.getSessions().size();
                }

                // Add to main counter
                sessionCounter += sessionCount;
            }
        }
        return sessionCounter;
    }
}
