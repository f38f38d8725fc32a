package com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties;

import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.classifier.ClassifierType;

import java.util.Map;

import lombok.Data;

@Data
public class NotificationClassifierProperties {

    private ClassifierType type;

    /**
     * The classifier's own settings; FIELD_VALUE: field and mappings (value to overridden settings).
     */
    private Map<String, Object> config;
}
