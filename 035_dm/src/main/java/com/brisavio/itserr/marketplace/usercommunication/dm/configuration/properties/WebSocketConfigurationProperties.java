/*
 * Binds the web-socket settings under the user-communication.dm.web-socket prefix: CORS origins,
 * broker-relay connection and credentials, and the OAuth token settings for the relay.
 * MessageDestinations reads the relay flag and destination prefix from it to build every
 * destination string.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.configuration.properties;

import java.time.Duration;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.boot.context.properties.ConfigurationProperties;

@AllArgsConstructor
@Getter
@ConfigurationProperties(prefix = "user-communication.dm.web-socket")
public class WebSocketConfigurationProperties {

    private String corsAllowedOrigins;

    /**
     * When true, MessageDestinations inserts relayDestinationPrefix into each user and topic
     * destination; when false, that prefix is ignored there.
     */
    private boolean enableBrokerRelay;
    private String relayHost;

    private String relayVirtualHost;
    private int relayPort;
    private String relayClientLogin;
    private String relayClientPassword;
    private String relaySystemLogin;
    private String relaySystemPassword;
    private String relayDestinationPrefix;

//    Security props
    private String relayOauthKeycloakTokenUrl;
    private String relayOauthGrantType;
    /**
     * Duration fields, so Spring Boot can bind values such as 30s or 5m.
     */
    private Duration relayOauthRefreshDelay;
    private Duration relayOauthRefreshPeriod;
    private Map<String,String> relayOauthParameters;

}
