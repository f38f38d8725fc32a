/*
 * Connects Spring Security to the WebSocket message broker. Inbound client messages pass through a
 * fixed chain of interceptors: a JWT authentication interceptor, then security-context
 * propagation, then destination-based authorization, then a subscription check for conversation
 * destinations. The nested AuthorizationConfiguration builds the rule table and both authorization
 * interceptors. The outer class receives those interceptors as constructor-injected fields.
 * Handler methods can receive the authenticated principal through the registered argument
 * resolver, and outbound messages pass through unchanged.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.security.config;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenVerifier;
import com.brisavio.itserr.marketplace.usercommunication.dm.configuration.properties.UserCommunicationSecurityProperties;
import com.brisavio.itserr.marketplace.usercommunication.dm.constant.MessageDestinations;
import com.brisavio.itserr.marketplace.usercommunication.dm.security.AuthenticationChannelInterceptor;
import com.brisavio.itserr.marketplace.usercommunication.dm.security.SubscriptionAuthorizationChannelInterceptor;
import com.brisavio.itserr.marketplace.usercommunication.dm.service.PreConditionService;

import java.util.List;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.lang.NonNull;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.handler.invocation.HandlerMethodArgumentResolver;
import org.springframework.messaging.simp.SimpMessageType;
import org.springframework.messaging.simp.config.ChannelRegistration;
import org.springframework.messaging.support.ChannelInterceptor;
import org.springframework.security.authorization.AuthorizationEventPublisher;
import org.springframework.security.authorization.AuthorizationManager;
import org.springframework.security.authorization.SpringAuthorizationEventPublisher;
import org.springframework.security.messaging.access.intercept.AuthorizationChannelInterceptor;
import org.springframework.security.messaging.access.intercept.MessageMatcherDelegatingAuthorizationManager;
import org.springframework.security.messaging.context.AuthenticationPrincipalArgumentResolver;
import org.springframework.security.messaging.context.SecurityContextChannelInterceptor;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

/**
 * Lombok makes every field private final and generates a constructor over them, so Spring injects
 * all four dependencies through that constructor.
 */
@Configuration
@RequiredArgsConstructor
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
public class WebSocketSecurityConfig implements WebSocketMessageBrokerConfigurer {
    /**
     * Optional lets this configuration start even without a JwtTokenVerifier bean; in that case
     * null is handed to the authentication interceptor.
     */
    Optional<JwtTokenVerifier> jwtTokenVerifier;

    /**
     * Produced by the nested AuthorizationConfiguration and wraps the destination rule table
     * defined there.
     */
    AuthorizationChannelInterceptor authorizationChannelInterceptor;

    SubscriptionAuthorizationChannelInterceptor subscriptionAuthorizationChannelInterceptor;

    /**
     * Supplies the audience value that the authentication interceptor is constructed with.
     */
    UserCommunicationSecurityProperties securityProperties;

    @Override
    public void addArgumentResolvers(
        List<HandlerMethodArgumentResolver> argumentResolvers) {
        // Lets message-handler methods take the authenticated principal as an argument annotated
        // with @AuthenticationPrincipal.
        argumentResolvers.add(new AuthenticationPrincipalArgumentResolver());
    }

    /**
     * SecurityContextChannelInterceptor copies the message's user header into the
     * SecurityContextHolder during the send, so it must follow the interceptor that authenticates
     * and precede both authorization interceptors, which read that context.
     */
    @Override
    public void configureClientInboundChannel(ChannelRegistration registration) {

        // Created here rather than injected, combining the configured audience with the verifier
        // or null.
        var authenticationChannelInterceptor = new AuthenticationChannelInterceptor(
            securityProperties.getAudience(), jwtTokenVerifier.orElse(null));

        // Order is important: authentication must come before authorization
        registration.interceptors(
            authenticationChannelInterceptor,
            new SecurityContextChannelInterceptor(),
            authorizationChannelInterceptor,
            subscriptionAuthorizationChannelInterceptor
        );
    }

    /**
     * Registers a single pass-through interceptor, so outbound messages are not filtered or
     * altered.
     */
    @Override
    public void configureClientOutboundChannel(ChannelRegistration registration) {
        // Add outbound security if needed
        registration.interceptors(
            // Optional: Add outbound message security here
            new ChannelInterceptor() {

                // Returning the same message lets the send continue; returning null would stop it.
                @Override
                public Message<?> preSend(@NonNull Message<?> message, @NonNull MessageChannel channel) {
                    // Add any outbound security logic here
                    return message;
                }
            }
        );
    }

    /**
     * Produces the beans that the outer class consumes through its constructor.
     */
    @Configuration
    public static class AuthorizationConfiguration {

        /**
         * Rules are checked in order and the first matching rule decides. For example, a SUBSCRIBE
         * to "/topic/abc" by a user with authority "Member" is granted, while a SUBSCRIBE to
         * "/queue/x" matches none of the allow rules and reaches the SUBSCRIBE denyAll.
         */
        @Bean
        public AuthorizationManager<Message<?>> messageAuthorizationManager(
            MessageDestinations messageDestinations) {

            // A message without a destination only needs authentication. A MESSAGE to "/app/chat"
            // needs the exact authority "Member", and so does a SUBSCRIBE to the user error
            // destination.
            return MessageMatcherDelegatingAuthorizationManager.builder()
                // Allow disconnect messages
                .simpTypeMatchers(SimpMessageType.DISCONNECT).permitAll()
                // Messages without a destination must be authenticated
                .nullDestMatcher().authenticated()
                // Allow users to subscribe to their error queue
                .simpSubscribeDestMatchers(messageDestinations.getUserErrors())
                .hasAuthority("Member")
                // Allow messages to application destinations
                .simpMessageDestMatchers("/app/**").hasAuthority("Member")
                // Allow subscription to conversation topics and user-specific destinations
                .simpSubscribeDestMatchers(
                    messageDestinations.getUserDestinationPrefix() + "/**",
                    "/topic/**")
                .hasAuthority("Member")
                // Deny any other MESSAGE and SUBSCRIBE messages
                .simpTypeMatchers(SimpMessageType.MESSAGE, SimpMessageType.SUBSCRIBE).denyAll()
                // Deny all other messages
                .anyMessage().denyAll()
                .build();
        }

        /**
         * Wraps the rule table built above into the interceptor used in the inbound chain.
         */
        @Bean
        public AuthorizationChannelInterceptor authorizationChannelInterceptor(
            ApplicationContext applicationContext, AuthorizationManager<Message<?>> authorizationManager) {
            // WebSocket-specific authorization interceptor
            AuthorizationChannelInterceptor authorizationChannelInterceptor = new AuthorizationChannelInterceptor(
                authorizationManager);

            // Publishes authorization decisions as application events through the given context.
            AuthorizationEventPublisher publisher = new SpringAuthorizationEventPublisher(applicationContext);
            authorizationChannelInterceptor.setAuthorizationEventPublisher(publisher);
            return authorizationChannelInterceptor;
        }

        /**
         * Interceptor that authorizes subscriptions to conversation destinations.
         */
        @Bean
        public SubscriptionAuthorizationChannelInterceptor subscriptionAuthorizationChannelInterceptor(
            PreConditionService preConditionService,
            MessageDestinations messageDestinations) {
            // The interceptor runs last in the inbound chain, after the generic destination rules
            // have already passed, and uses PreConditionService for its conversation checks.
            return new SubscriptionAuthorizationChannelInterceptor(preConditionService, messageDestinations);
        }

    }
}
