/*
 * Chooses an override of the notification settings from the value of one field in the event data.
 * The first value the registry extracts for the configured field is compared with each mapping
 * key. A match is merged with the defaults through applyDefaults.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs.event.classifier;

import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.NotificationProperties;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.extractor.FieldExtractorRegistry;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

/**
 * A {@link Classifier} implementation that overrides {@link NotificationProperties} values based on the value of a field.
 */
public class FieldValueClassifier implements Classifier {

    private final FieldValueClassifierConfig config;
    private final FieldExtractorRegistry fieldExtractorRegistry;

    public FieldValueClassifier(FieldValueClassifierConfig config, FieldExtractorRegistry fieldExtractorRegistry) {
        // Both arguments are checked here, so a missing config fails at construction with a
        // NullPointerException.
        this.config = Objects.requireNonNull(config, "config cannot be null");
        this.fieldExtractorRegistry = Objects.requireNonNull(fieldExtractorRegistry, "fieldExtractorRegistry cannot be null");
    }

    @Override
    public @Nullable NotificationProperties classify(@NonNull Object data, @NonNull NotificationProperties defaultProperties) {
        var value = fieldExtractorRegistry.extractFirstValue(config.getField(), data);
        // A missing, empty or whitespace-only value means no override, and the handler keeps its
        // own config.
        if (StringUtils.isBlank(value)) {
            return null;
        }
        // Mappings are tried in the map's iteration order, and the first hit wins. Matching
        // ignores case and also tries the value with underscores turned into hyphens: ITEM_CREATED
        // matches key item-created. Keys are not rewritten, so key item_created does not match
        // value item-created.
        for (var mappingEntry : config.getMappings().entrySet()) {
            if (value.equalsIgnoreCase(mappingEntry.getKey()) || value.replace('_', '-').equalsIgnoreCase(mappingEntry.getKey())) {
                return applyDefaults(mappingEntry.getValue(), defaultProperties);
            }
        }
        return null;
    }

}
