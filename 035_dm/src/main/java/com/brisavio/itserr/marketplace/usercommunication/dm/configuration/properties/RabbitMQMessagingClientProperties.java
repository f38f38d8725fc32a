/*
 * Binds settings under the user-communication.dm.messaging.rabbit prefix into a read-only holder
 * with a nested chat section. There are no setters, so values arrive through the all-args
 * constructors.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.configuration.properties;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Getter
@AllArgsConstructor
@ConfigurationProperties(prefix = "user-communication.dm.messaging.rabbit")
public class RabbitMQMessagingClientProperties {

    private boolean enableAddressResolution;
    private String username;
    private String password;
    private String keycloakTokenUrl;
    private String grantType;
    private Map<String, String> oauthParameters;
    /**
     * Nested group for the exchange, queues and routing keys used for chat traffic.
     */
    private ChatProperties chat;

    @Getter
    @AllArgsConstructor
    public static class ChatProperties {
        private String exchange;
        private String chatQueue;
        private String chatRoutingKey;

        /**
         * User notifications have their own queue and routing key, separate from the chat queue
         * pair above.
         */
        private String userNotificationQueue;
        private String userNotificationRoutingKey;

    }
}
