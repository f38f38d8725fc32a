/*
 * Holds the current caller's id, preferred username and email, taken from the JWT held by
 * JwtTokenHolder.
 */
package com.brisavio.itserr.marketplace.notification.dm.dto;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;

import java.util.UUID;

import org.springframework.lang.NonNull;

public record UserDto (
        @NonNull UUID id,
        @NonNull String username,
        @NonNull String email
) {
    /**
     * Reads id, preferred username and email from JwtTokenHolder in that order and passes them
     * unchanged to the canonical constructor.
     */
    public static UserDto fromSecurityOrThrow() {
        UUID userId = JwtTokenHolder.getUserIdOrThrow();
        String userUsername = JwtTokenHolder.getPreferredUsernameOrThrow();
        String userEmail = JwtTokenHolder.getEmailOrThrow();

        return new UserDto(userId, userUsername, userEmail);
    }
}
