package com.brisavio.itserr.marketplace.notificationfeeder.bs.event.classifier;

import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.NotificationOverrideProperties;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Configuration for {@link FieldValueClassifier}: the field to read and a {@link Map} of the overridden properties
 * for each field value.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FieldValueClassifierConfig {
    private String field;
    /**
     * Keys are matched to the field value ignoring case. The map must not be null when an event is
     * classified.
     */
    private Map<String, NotificationOverrideProperties> mappings;
}
