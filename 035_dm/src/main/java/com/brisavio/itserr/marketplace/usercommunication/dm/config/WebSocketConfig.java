/*
 * Sets up STOMP over WebSocket. Clients connect at one of two endpoints, send application frames
 * under /app, and subscribe to /topic and /queue destinations. A property chooses whether those
 * destinations are served by an external STOMP broker relay or by the in-memory simple broker, and
 * both modes share one heartbeat scheduler bean. When the relay is active and an OAuth token URL
 * is configured, a token provider is built around the relay handler with its own single-thread
 * executor. STOMP errors are rendered by WebSocketStompErrorHandler.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brisavio.itserr.marketplace.usercommunication.dm.configuration.properties.WebSocketConfigurationProperties;
import com.brisavio.itserr.marketplace.usercommunication.dm.constant.MessageDestinations;
import com.brisavio.itserr.marketplace.usercommunication.dm.security.StompOAuth2ClientCredentialsWithRefreshProvider;

import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.messaging.simp.stomp.StompBrokerRelayMessageHandler;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

@Slf4j
@Configuration
@EnableWebSocketMessageBroker
@RequiredArgsConstructor
public class WebSocketConfig implements WebSocketMessageBrokerConfigurer {
  private final WebSocketConfigurationProperties webSocketConfigurationProperties;
  private final ObjectMapper objectMapper;
  private final MessageDestinations messageDestinations;

  @Override
  public void configureMessageBroker(@NonNull MessageBrokerRegistry config) {
    // Relay mode forwards /topic and /queue traffic to the external broker. The system login and
    // passcode belong to the relay's shared connection, and the client ones to the connection
    // opened for each WebSocket session. On the system connection the service sends a heartbeat
    // every 10 s and expects one from the broker every 20 s.
    if (webSocketConfigurationProperties.isEnableBrokerRelay()) {
      config.enableStompBrokerRelay("/topic", "/queue")
          .setSystemHeartbeatSendInterval(10000L)
          .setSystemHeartbeatReceiveInterval(20000L)
          .setTaskScheduler(heartBeatScheduler())
          .setRelayHost(webSocketConfigurationProperties.getRelayHost())
          .setVirtualHost(webSocketConfigurationProperties.getRelayVirtualHost())
          .setRelayPort(webSocketConfigurationProperties.getRelayPort())
          .setClientLogin(webSocketConfigurationProperties.getRelayClientLogin())
          .setClientPasscode(webSocketConfigurationProperties.getRelayClientPassword())
          .setSystemLogin(webSocketConfigurationProperties.getRelaySystemLogin())
          .setSystemPasscode(webSocketConfigurationProperties.getRelaySystemPassword())
          .setUserDestinationBroadcast(messageDestinations.getUserDestinationBroadcastTopic())
          .setUserRegistryBroadcast(messageDestinations.getUserRegistryBroadcastTopic());
    } else {
      // Without the relay, an in-memory broker serves the same prefixes. The heartbeat pair means
      // the server sends every 10 s and expects client heartbeats every 20 s, and Spring needs a
      // TaskScheduler for heartbeats to run.
      config.enableSimpleBroker("/topic", "/queue")
          .setHeartbeatValue(new long[]{10000L, 20000L})
          .setTaskScheduler(heartBeatScheduler());
    }

    // Frames whose destination starts with /app go to application message handlers instead of the
    // broker.
    config.setApplicationDestinationPrefixes("/app");
    config.setUserDestinationPrefix(messageDestinations.getUserDestinationPrefix());
  }

  @Override
  public void registerStompEndpoints(StompEndpointRegistry registry) {
    // SockJS endpoint for clients that cannot open a native WebSocket. The plain endpoint below
    // accepts the same origin patterns.
    registry.addEndpoint("/user-communication/sock-ws")
        .setAllowedOriginPatterns(webSocketConfigurationProperties.getCorsAllowedOrigins())
        .withSockJS();

    registry.addEndpoint("/user-communication/ws")
        .setAllowedOriginPatterns(webSocketConfigurationProperties.getCorsAllowedOrigins());
    registry.setErrorHandler(new WebSocketStompErrorHandler(objectMapper));
  }

  @Bean
  public TaskScheduler heartBeatScheduler() {
    // A ThreadPoolTaskScheduler left at its defaults runs on a single thread.
    return new ThreadPoolTaskScheduler();
  }

  @Bean(destroyMethod = "shutdown")
  public ScheduledExecutorService oauthTokenRefreshExecutor() {
    // The shutdown destroy method stops this thread when the context closes.
    return Executors.newSingleThreadScheduledExecutor();
  }


  @Nullable
  @Bean
  public StompOAuth2ClientCredentialsWithRefreshProvider stompOAuth2ClientCredentialsWithRefreshProvider(
      Optional<StompBrokerRelayMessageHandler> stompBrokerRelayMessageHandlerOptional) {
    // The Optional is empty when the context holds no relay handler. The provider is built only
    // when a handler exists and the token URL is non-empty; otherwise the bean is null. The relay
    // system login and password act as the OAuth client credentials.
    if (stompBrokerRelayMessageHandlerOptional.isPresent()
        && webSocketConfigurationProperties.getRelayOauthKeycloakTokenUrl() != null
        && !webSocketConfigurationProperties.getRelayOauthKeycloakTokenUrl().isEmpty()) {
      return new StompOAuth2ClientCredentialsWithRefreshProvider(
          webSocketConfigurationProperties.getRelayOauthKeycloakTokenUrl(),
          webSocketConfigurationProperties.getRelaySystemLogin(),
          webSocketConfigurationProperties.getRelaySystemPassword(),
          webSocketConfigurationProperties.getRelayOauthGrantType(),
          webSocketConfigurationProperties.getRelayOauthParameters(),
          webSocketConfigurationProperties.getRelayOauthRefreshDelay(),
          webSocketConfigurationProperties.getRelayOauthRefreshPeriod(),
          oauthTokenRefreshExecutor(),
          stompBrokerRelayMessageHandlerOptional.get());
    } else {
      return null;
    }
  }
}
