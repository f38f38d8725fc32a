/*
 * Serves presence lookups straight from UserRepository and lets the token's user report being
 * online or offline. Reads return the stored User entities as they are. The status update finds or
 * creates the caller's row, stamps it with the new flag and the current time, and saves it in one
 * transaction.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.controller;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.usercommunication.dm.api.UserApi;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.User;
import com.brisavio.itserr.marketplace.usercommunication.dm.repository.UserRepository;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.UUID;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.http.ResponseEntity;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RestController;

/**
 * Presence of the chat users. The status is set for the user of the request's token, who is
 * stored with the token's names when not known yet.
 */
@RestController
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@AllArgsConstructor
public class UserController implements UserApi {

    /**
     * This is the window for getRecentlyActiveUsers: a user counts as recent when online or when
     * last seen within the past hour.
     */
    private static final Duration RECENT_ACTIVITY = Duration.ofHours(1);

    UserRepository userRepository;

    @Override
    public ResponseEntity<List<User>> getOnlineUsers() {
        return ResponseEntity.ok(userRepository.findByOnlineTrue());
    }

    @Override
    public ResponseEntity<List<User>> getRecentlyActiveUsers() {
        // For example, an offline user last seen 30 minutes ago is returned and one seen 90
        // minutes ago is not; online users are returned whatever their lastSeen.
        return ResponseEntity.ok(userRepository.findByOnlineTrueOrLastSeenAfter(Instant.now().minus(RECENT_ACTIVITY)));
    }

    @Override
    public ResponseEntity<User> getUserById(UUID userId) {
        // An unknown id ends in WP2ResourceNotFoundException rather than an empty body.
        return ResponseEntity.ok(userRepository.findById(userId).orElseThrow(() -> new WP2ResourceNotFoundException(userId)));
    }

    @Override
    @Transactional
    public ResponseEntity<String> updateUserStatus(boolean online) {
        UUID userId = JwtTokenHolder.getUserIdOrThrow();
        // An existing row keeps its stored names even when the token's names differ; token names
        // that are absent become null.
        User user = userRepository.findById(userId).orElseGet(() -> User.builder().id(userId)
                .firstName(JwtTokenHolder.getGivenName().orElse(null))
                .lastName(JwtTokenHolder.getFamilyName().orElse(null)).build());
        user.setOnline(online);
        // lastSeen is refreshed both when going online and when going offline, so it records the
        // last status change.
        user.setLastSeen(Instant.now());
        userRepository.save(user);
        return ResponseEntity.ok("Status updated");
    }
}
