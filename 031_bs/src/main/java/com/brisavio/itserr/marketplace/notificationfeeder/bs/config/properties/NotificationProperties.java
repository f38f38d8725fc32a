package com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;

/**
 * What a notification is made of: its type, the event field holding the referenced resource's id,
 * the field holding its receivers and its placeholders. A field is a JSON path of the event data
 * ($.a.b, arrays flattened) or a constant.
 */
@Data
public class NotificationProperties {

    private String type;

    private String resource;

    private String receivers;

    /**
     * Placeholder name to its field, or to {path, mappings} where mappings turn an event value into
     * the placeholder's value.
     */
    private Map<String, Object> placeholders;

    public Map<String, PlaceholderConfig> getNormalizedPlaceholders() {
        Map<String, PlaceholderConfig> normalized = new LinkedHashMap<>();
        if (placeholders != null) {
            placeholders.forEach((name, value) -> normalized.put(name, PlaceholderConfig.of(value)));
        }
        return normalized;
    }
}
