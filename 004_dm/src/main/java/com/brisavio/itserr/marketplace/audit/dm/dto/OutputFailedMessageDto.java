/*
 * Response form of a stored failed message: the input fields plus the id. messageData comes back
 * as the JSON text that was stored, not as a parsed object.
 */
package com.brisavio.itserr.marketplace.audit.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputFailedMessageDto", description = "DTO representing a message that could not be sent")
public class OutputFailedMessageDto {
    private UUID id;
    private String eventType;
    private String source;
    private UUID userId;
    private Map<String, String> filterProperties;
    private String messageKey;
    private String messageData;
    private String streamName;
}
