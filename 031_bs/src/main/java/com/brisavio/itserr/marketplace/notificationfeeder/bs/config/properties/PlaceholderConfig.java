package com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Where a placeholder's value is read, and how a read value is turned into the placeholder's value:
 * a value named in mappings becomes the mapped text (null leaves the placeholder out), any other
 * stays as read.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PlaceholderConfig {

    private String path;

    private Map<String, String> mappings;

    /**
     * From a placeholder setting: a field, or a map with path and mappings.
     */
    @SuppressWarnings("unchecked")
    static PlaceholderConfig of(Object setting) {
        if (setting instanceof Map<?, ?> map) {
            return new PlaceholderConfig(String.valueOf(map.get("path")), (Map<String, String>) map.get("mappings"));
        }
        return new PlaceholderConfig(String.valueOf(setting), null);
    }

    public String applyMapping(String value) {
        if (value == null || mappings == null || !mappings.containsKey(value)) {
            return value;
        }
        return mappings.get(value);
    }
}
