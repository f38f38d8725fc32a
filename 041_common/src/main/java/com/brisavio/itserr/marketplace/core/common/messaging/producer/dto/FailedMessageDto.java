package com.brisavio.itserr.marketplace.core.common.messaging.producer.dto;

import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A message that a producer failed to send, with what is needed to send it again.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FailedMessageDto {
    private String eventType;
    private String source;
    private UUID userId;
    private Map<String, String> filterProperties;
    private String messageKey;
    private String messageData;
    private String streamName;
}
