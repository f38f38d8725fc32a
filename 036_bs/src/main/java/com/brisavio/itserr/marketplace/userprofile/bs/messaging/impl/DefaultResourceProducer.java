/*
 * Sends profile lifecycle events through one producer that is looked up in the registry by
 * configured name when the bean is built. Each public method picks an event type from the
 * messaging configuration and hands off to publish. publish sends a single-entry map from the
 * profile id's text to the profile, together with the configured source and the interface's
 * service filter pair. Any failure while sending comes back out as a WP2MessagingException that
 * carries the cause.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.messaging.impl;

import com.brisavio.itserr.marketplace.userprofile.bs.config.properties.UserProfileBsConfigurationProperties;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.messaging.ResourceProducer;
import com.brisavio.itserr.messaging.exception.WP2MessagingException;
import com.brisavio.itserr.messaging.producer.MessageProducer;
import com.brisavio.itserr.messaging.producer.ProducerRegistry;

import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * Publishes the profiles themselves on the resource stream (producer user-profile.bs.messaging.producer-name),
 * keyed by profile id; search-bs indexes them from there.
 */
@Slf4j
@Component
@ConditionalOnProperty(name = "messaging.enabled", havingValue = "true")
public class DefaultResourceProducer implements ResourceProducer {

    private final MessageProducer messageProducer;
    private final UserProfileBsConfigurationProperties.Messaging messagingProperties;

    public DefaultResourceProducer(UserProfileBsConfigurationProperties properties, ProducerRegistry producerRegistry) {
        this.messagingProperties = properties.getMessaging();
        // The lookup happens once, here, and the bean exists only when messaging.enabled is
        // "true". Every later publish goes to this one producer.
        this.messageProducer = producerRegistry.getMessageProducer(messagingProperties.getProducerName());
    }

    @Override
    public void publishCreatedResource(@NonNull OutputUserProfileDto userProfile) {
        publish(userProfile, messagingProperties.getResourceCreatedType());
    }

    @Override
    public void publishUpdatedResource(@NonNull OutputUserProfileDto userProfile) {
        publish(userProfile, messagingProperties.getResourceUpdatedType());
    }

    @Override
    public void publishUpdatedResources(@NonNull List<OutputUserProfileDto> userProfiles) {
        // Each profile goes out as its own message, in list order. An exception from one stops the
        // rest, and the earlier ones have already been sent.
        userProfiles.forEach(this::publishUpdatedResource);
    }

    @Override
    public void publishDeletedResource(@NonNull OutputUserProfileDto userProfile) {
        publish(userProfile, messagingProperties.getResourceDeletedType());
    }

    private void publish(OutputUserProfileDto userProfile, String eventType) {
        try {
            // The queue name comes from the producer, so the log shows where the message actually
            // went.
            log.debug("Sending {} on {} for profile {}", eventType, messageProducer.getQueueName(), userProfile.getId());
            // A null id fails inside the try and is wrapped like any send failure. The message key
            // is the id's string form.
            messageProducer.publishEvent(Map.of(userProfile.getId().toString(), userProfile), eventType,
                    messagingProperties.getSource(), Map.of(SERVICE_FILTER_KEY, SERVICE_FILTER_VALUE));
        } catch (Exception e) {
            // Catching Exception means runtime failures, such as a null id, also reach callers as
            // WP2MessagingException.
            throw new WP2MessagingException("Error occurred while sending message: %s".formatted(e.getMessage()), e);
        }
    }
}
