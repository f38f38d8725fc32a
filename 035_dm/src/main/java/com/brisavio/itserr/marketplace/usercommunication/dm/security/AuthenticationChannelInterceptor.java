/*
 * Authenticates STOMP CONNECT frames by turning the "token" native header into a
 * WebSocketAuthentication that becomes the session user, and rejects the connection when no user
 * can be built. preSend reads and strips the header. mapTokenToAuthentication loads the token into
 * JwtTokenHolder, reads the user id, names and audience roles from it, and clears the holder
 * afterwards. Frames with any other command pass through unchanged.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.security;

import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthenticationException;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenVerifier;

import io.micrometer.common.util.StringUtils;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.ChannelInterceptor;
import org.springframework.messaging.support.MessageHeaderAccessor;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;

/**
 * Authentication channel interceptor that extracts the JWT token from the
 * "token" native header and maps it into a {@link WebSocketAuthentication}
 * object that is used to add the authenticated user to the stomp headers.
 */
@RequiredArgsConstructor
@Slf4j
public final class AuthenticationChannelInterceptor implements ChannelInterceptor {

    /**
     * Audience whose roles from the token become the granted authorities.
     */
    private final String securityAudience;
    private final JwtTokenVerifier jwtTokenVerifier;

    @Override
    public Message<?> preSend(@NonNull final Message<?> message, @NonNull final MessageChannel channel) {
        final StompHeaderAccessor accessor = MessageHeaderAccessor.getAccessor(message, StompHeaderAccessor.class);
        // Only CONNECT is checked here; later frames on the session are not examined by this
        // interceptor.
        if (accessor != null && StompCommand.CONNECT.equals(accessor.getCommand())) {
            final String token = accessor.getFirstNativeHeader("token");
            final WebSocketAuthentication authentication = mapTokenToAuthentication(token);
            // Once mapping returns, the raw token header is dropped so it does not travel on with
            // the CONNECT frame.
            accessor.removeNativeHeader("token");
            if (authentication != null) {
                accessor.setUser(authentication);
                return message;

            } else {
                //intercept stomp messages where authentication is null and throw authentication exception - thus no connection happens
                throw new WP2AuthenticationException();
            }
        }
        return message;
    }

    private WebSocketAuthentication mapTokenToAuthentication(final String token) {
        try {
            // A null, empty or whitespace-only token yields null, which preSend turns into
            // WP2AuthenticationException.
            if (!StringUtils.isNotBlank(token)) {
                return null;
            }
            // Loads the token and verifier into the holder; the getters below read from that
            // state.
            JwtTokenHolder.setToken(token, jwtTokenVerifier);

            final Optional<UUID> userId = JwtTokenHolder.getUserId();
            // A token without a user id also yields null and so rejects the connection.
            if (userId.isEmpty()) {
                return null;
            }
            log.info("user id - {}", userId.get());
            // The name getters throw rather than return null, so a token missing a display, given
            // or family name fails with their exception; username is never set and stays null.
            final WebSocketUser user = WebSocketUser.builder()
                    .userId(userId.get())
                    .displayName(JwtTokenHolder.getNameOrThrow())
                    .firstName(JwtTokenHolder.getGivenNameOrThrow())
                    .lastName(JwtTokenHolder.getFamilyNameOrThrow())
                    .build();
            // Each role for securityAudience becomes a SimpleGrantedAuthority, and the set drops
            // duplicates.
            Set<GrantedAuthority> authorities = JwtTokenHolder.getRoles(securityAudience).stream()
                    .map(SimpleGrantedAuthority::new)
                    .collect(Collectors.toSet());
            return new WebSocketAuthentication(user, authorities);
        } finally {
            // Runs on every exit path, including exceptions, so this token's state is not left in
            // the holder for later reads.
            JwtTokenHolder.setToken(null);
        }
    }
}
