/*
 * Request body for storing a message a producer failed to send. The Bean Validation annotations
 * refuse bodies with missing or overlong values, which answer 400 in the tests.
 */
package com.brisavio.itserr.marketplace.audit.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * A message that a producer could not send; the limits are those of the failed_message columns.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "InputFailedMessageDto", description = "DTO for storing a message that could not be sent")
public class InputFailedMessageDto {
    @NotBlank
    @Size(max = 100)
    private String eventType;

    @NotBlank
    @Size(max = 100)
    private String source;

    /**
     * userId and filterProperties are optional. The producer test fills userId from the event's
     * user.
     */
    private UUID userId;

    private Map<String, String> filterProperties;

    @NotBlank
    @Size(max = 100)
    private String messageKey;

    @Schema(description = "The message payload as JSON text")
    @NotBlank
    private String messageData;

    /**
     * Required and at most 255 characters, which is why a body without it is refused.
     */
    @NotBlank
    @Size(max = 255)
    private String streamName;
}
