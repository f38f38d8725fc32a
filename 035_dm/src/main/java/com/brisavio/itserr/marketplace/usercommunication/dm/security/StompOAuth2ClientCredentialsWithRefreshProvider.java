/*
 * Extends the refreshing credentials provider so each new token becomes the STOMP broker relay's
 * client and system passcode. Scheduled and on-demand refreshes both go through the overridden
 * refresh, so every renewal pushes the token to the relay and restarts a running relay so that it
 * reconnects with the new passcode. start performs the first refresh after bean creation.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.security;

import jakarta.annotation.PostConstruct;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import lombok.extern.slf4j.Slf4j;

import org.springframework.messaging.simp.stomp.StompBrokerRelayMessageHandler;

@Slf4j
public class StompOAuth2ClientCredentialsWithRefreshProvider extends OAuth2ClientCredentialsProvider {

    /**
     * May be null; refresh then only renews the token.
     */
    private final StompBrokerRelayMessageHandler stompBrokerRelayMessageHandler;

    public StompOAuth2ClientCredentialsWithRefreshProvider(String tokenEndpointUri, String clientId, String clientSecret,
                                                           String grantType, Map<String, String> parameters, Duration refreshDelay,
                                                           Duration refreshPeriod,
                                                           ScheduledExecutorService scheduledExecutor,
                                                           StompBrokerRelayMessageHandler stompBrokerRelayMessageHandler) {
        super(tokenEndpointUri, clientId, clientSecret, grantType, parameters, refreshDelay, refreshPeriod, scheduledExecutor);
        this.stompBrokerRelayMessageHandler = stompBrokerRelayMessageHandler;
    }

    @PostConstruct
    public void start() {
        // Fetches the first token and sets the passcodes immediately instead of waiting a full
        // refreshPeriod for the scheduled check.
        refresh(); // initial refresh
    }

    @Override
    public void refresh() {
        super.refresh();
        final String password = getPassword();

        if (stompBrokerRelayMessageHandler != null) {
            // A null or empty token leaves the previous passcodes in place and is only logged.
            if (password != null && !password.isEmpty()) {
                stompBrokerRelayMessageHandler.setClientPasscode(password);
                stompBrokerRelayMessageHandler.setSystemPasscode(password);
                // A relay that is not running just keeps the new passcodes; a running one is
                // restarted so its broker connections use them.
                if (stompBrokerRelayMessageHandler.isRunning()) {
                    stompBrokerRelayMessageHandler.stop();
                    // Clearing the TCP client makes the next start build a fresh one, so broker
                    // connections are reopened with the new passcode.
                    stompBrokerRelayMessageHandler.setTcpClient(null);
                    if (!stompBrokerRelayMessageHandler.isRunning()) {
                        stompBrokerRelayMessageHandler.start();
                    }
                }
            } else {
                log.warn("Stomp broker relay message handler password is empty");
            }
        }

    }
}
