/*
 * Binds settings under the websocket.cors prefix to a bean whose Lombok-generated setters let
 * Spring fill the allowed origins.
 */
package com.brisavio.itserr.marketplace.notification.bs.websocket.configuration.properties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "websocket.cors")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class WebSocketCORSConfigurationProperties {

    /**
     * Stays "*" unless the allowedOrigins property is set, since binding only overwrites this
     * default through the setter.
     */
    private String allowedOrigins = "*";
}
