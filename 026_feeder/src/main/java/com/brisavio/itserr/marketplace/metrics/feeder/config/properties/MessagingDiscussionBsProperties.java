/*
 * Holds the configured thread-created event type name, which validation requires to be non-blank.
 */
package com.brisavio.itserr.marketplace.metrics.feeder.config.properties;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.validation.annotation.Validated;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Validated
public class MessagingDiscussionBsProperties {
    @NotBlank
    private String threadCreatedEventType;
}
