package com.brisavio.itserr.marketplace.notificationfeeder.bs.event.classifier;

import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.NotificationOverrideProperties;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.NotificationProperties;

import java.util.Optional;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

/**
 * Classifiers allow overriding {@link NotificationProperties} based on the actual data. The notification properties are extracted from
 * consumer handlers but if a classifier is registered for that handler, the notification properties can be overridden with the values extracted
 * with the {@link #classify(Object, NotificationProperties)} method.
 * If no specific override is required, <code>classify</code> can return <code>null</code> and the
 * notification properties will not be overridden. Otherwise the method should return an instance of {@link NotificationProperties} with the
 * new values (which can be a clone of the default properties passed with some fields overridden).
 */
public interface Classifier {

    @Nullable NotificationProperties classify(@NonNull Object data, @NonNull NotificationProperties defaultProperties);

    /**
     * Returns a new object and leaves both inputs untouched. The type always comes from the
     * override, even when it is null. Resource, receivers and placeholders fall back to the
     * defaults only when the override leaves them null. Example: an override with only type "x"
     * keeps the default receivers and placeholders.
     */
    default NotificationProperties applyDefaults(@NonNull NotificationOverrideProperties overridden, @NonNull NotificationProperties defaults) {
        var combinedProperties = new NotificationProperties();

        combinedProperties.setType(overridden.getType());
        combinedProperties.setResource(Optional.ofNullable(overridden.getResource())
                .orElse(defaults.getResource()));
        combinedProperties.setReceivers(Optional.ofNullable(overridden.getReceivers())
                .orElse(defaults.getReceivers()));
        combinedProperties.setPlaceholders(Optional.ofNullable(overridden.getPlaceholders())
                .orElse(defaults.getPlaceholders()));

        return combinedProperties;
    }

}
