package com.brisavio.itserr.marketplace.usercommunication.dm.service.impl;

import com.brisavio.itserr.marketplace.usercommunication.dm.entity.User;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.UserRepository;
import com.brisavio.itserr.marketplace.usercommunication.dm.security.WebSocketUser;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.SessionManagementService;

import java.time.Instant;

import lombok.RequiredArgsConstructor;

/**
 * Keeps the stored chat user's names and presence in step with its sessions.
 */
@RequiredArgsConstructor
public abstract class AbstractSessionManagementService implements SessionManagementService {

    protected final UserRepository userRepository;

    /**
     * Creates or updates the chat user from the session user, with its online flag and last seen time.
     */
    protected User updateUserOnlineStatus(WebSocketUser webSocketUser, boolean online) {
        User user = userRepository.findById(webSocketUser.getUserId())
                .orElseGet(() -> User.builder().id(webSocketUser.getUserId()).build());
        user.setFirstName(webSocketUser.getFirstName());
        user.setLastName(webSocketUser.getLastName());
        user.setOnline(online);
        user.setLastSeen(Instant.now());
        return userRepository.saveAndFlush(user);
    }
}
