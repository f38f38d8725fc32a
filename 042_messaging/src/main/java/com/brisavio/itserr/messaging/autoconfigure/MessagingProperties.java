package com.brisavio.itserr.messaging.autoconfigure;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The {@code messaging.*} settings: the broker's stream port and the streams this program uses.
 */
@Data
@ConfigurationProperties("messaging")
public class MessagingProperties {
    private boolean enabled;
    private String host = "127.0.0.1";
    private int port = 5552;
    private String username = "guest";
    private String password = "guest";
    private String virtualHost = "/";
    /**
     * How long a producer waits for the broker to confirm a message.
     */
    private Duration confirmTimeout = Duration.ofSeconds(10);
    private List<MessagingStreamProperties> streams = new ArrayList<>();
}
