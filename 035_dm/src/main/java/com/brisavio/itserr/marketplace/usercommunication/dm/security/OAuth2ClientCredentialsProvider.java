/*
 * RabbitMQ OAuth2 client-credentials provider that renews its token before it expires, in two
 * ways. It refreshes on demand whenever getPassword is read, and through a fixed-rate task
 * registered on the given executor at construction. Both paths decide through isAboutToExpire,
 * which compares the time left against refreshDelay.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.security;

import com.rabbitmq.client.impl.OAuth2ClientCredentialsGrantCredentialsProvider;
import com.rabbitmq.stream.sasl.UsernamePasswordCredentialsProvider;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class OAuth2ClientCredentialsProvider extends OAuth2ClientCredentialsGrantCredentialsProvider
        implements UsernamePasswordCredentialsProvider {

    /**
     * Safety margin: the token counts as about to expire once less than this much time is left.
     */
    private final Duration refreshDelay;
    /**
     * Interval of the background check, truncated to whole seconds; it must be at least one
     * second, since scheduleAtFixedRate rejects a zero period.
     */
    private final Duration refreshPeriod;

    public OAuth2ClientCredentialsProvider(String tokenEndpointUri, String clientId, String clientSecret, String grantType,
            Map<String, String> parameters, Duration refreshDelay, Duration refreshPeriod, ScheduledExecutorService scheduledExecutor) {
        super(tokenEndpointUri, clientId, clientSecret, grantType, parameters);
        this.refreshDelay = refreshDelay;
        this.refreshPeriod = refreshPeriod;
        registerTokenRefreshScheduler(scheduledExecutor);
    }

    @Override
    public String getPassword() {
        // Refreshes synchronously before handing out the password, so callers do not receive a
        // token inside the refreshDelay margin when the refresh succeeds.
        if (isAboutToExpire()) {
            log.info("Refreshing Token before expiration");
            refresh();
        }
        return super.getPassword();
    }

    public boolean isAboutToExpire() {
        Duration timeLeft = this.getTimeBeforeExpiration();
        // Example: with refreshDelay 60s, 45s left gives -15s, so true; 90s left gives 30s, so
        // false. A null time left counts as not expiring.
        return timeLeft != null && timeLeft.minus(this.refreshDelay).isNegative();
    }

    private void registerTokenRefreshScheduler(ScheduledExecutorService scheduledExecutor) {
        log.info("Registering scheduler for token refresh...");
        // The first check runs after one full period, then once per period; this.refresh()
        // dispatches to any subclass override.
        scheduledExecutor.scheduleAtFixedRate(() -> {
            try {
                log.debug("Checking if token needs refresh...");
                if (isAboutToExpire()) {
                    log.info("Token is about to expire, refreshing...");
                    this.refresh();
                    log.info("Token refreshed successfully.");
                } else {
                    log.debug("Token is still valid, no refresh needed.");
                }
            } catch (Exception e) {
                log.error("Error during token refresh check", e);
            }
        }, refreshPeriod.toSeconds(), refreshPeriod.toSeconds(), TimeUnit.SECONDS);
    }
}
