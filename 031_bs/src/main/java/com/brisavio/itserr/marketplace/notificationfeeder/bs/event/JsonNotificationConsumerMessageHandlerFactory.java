/*
 * Builds a JsonNotificationConsumerMessageHandler for each configured notification, passing every
 * handler the same mapper, extractor registry and client. A classifier is created here only when
 * the config names one, and that one instance is reused for every event the handler receives.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs.event;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.client.NotificationBsClient;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.config.properties.BusNotificationProperties;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.classifier.ClassifierFactory;
import com.brisavio.itserr.marketplace.notificationfeeder.bs.event.extractor.FieldExtractorRegistry;

import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
@Slf4j
public class JsonNotificationConsumerMessageHandlerFactory {

    private final ObjectMapper objectMapper;
    private final FieldExtractorRegistry fieldExtractorRegistry;
    private final NotificationBsClient notificationBsClient;
    private final ClassifierFactory classifierFactory;

    public @NonNull JsonNotificationConsumerMessageHandler create(
            @NonNull String name,
            @NonNull BusNotificationProperties config
    ) {
        // Errors from ClassifierFactory.create arrive as IllegalArgumentException and leave this
        // method, so a bad classifier setting fails when the handler is built rather than on each
        // event.
        return new JsonNotificationConsumerMessageHandler(
                name,
                config,
                Optional.ofNullable(config.getClassifier())
                        .map(classifierFactory::create)
                        .orElse(null),
                objectMapper,
                fieldExtractorRegistry,
                notificationBsClient
        );
    }

}
