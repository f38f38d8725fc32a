/*
 * Binds the discussion.bs.messaging.pi prefix into a consumer handler bean name and the event type
 * for resource creation, with the same shape as the news settings.
 */
package com.brisavio.itserr.marketplace.discussion.bs.config.properties;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ConfigurationProperties(prefix = "discussion.bs.messaging.pi")
public class PiProperties {

    @NotBlank
    private String consumerHandlerBeanName;
    @NotBlank
    private String resourceCreatedEventType;

}
