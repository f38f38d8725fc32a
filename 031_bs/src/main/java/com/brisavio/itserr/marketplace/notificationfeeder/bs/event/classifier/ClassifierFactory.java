/*
 * Builds a Classifier from its configured type and untyped config block. For FIELD_VALUE, the
 * ObjectMapper converts the config into FieldValueClassifierConfig, and the resulting classifier
 * shares this factory's extractor registry.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs.event.classifier;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.NotificationClassifierProperties;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.extractor.FieldExtractorRegistry;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ClassifierFactory {

    private final ObjectMapper objectMapper;
    private final FieldExtractorRegistry fieldExtractorRegistry;

    public Classifier create(NotificationClassifierProperties classifierProperties) {
        // Any failure, including a null type or a config that cannot be converted, is rethrown as
        // IllegalArgumentException with the cause's message appended.
        try {

            if (classifierProperties.getType() == null) {
                throw new WP2BusinessException("Classifier type is null");
            }

            // This switch expression over the enum has no default, so adding a ClassifierType
            // constant without a case here stops compilation.
            return switch (classifierProperties.getType()) {
                case FIELD_VALUE -> {
                    var config = objectMapper.convertValue(classifierProperties.getConfig(), FieldValueClassifierConfig.class);
                    yield new FieldValueClassifier(config, fieldExtractorRegistry);
                }
            };
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid classifier properties: " + e.getMessage(), e);
        }
    }

}
