/*
 * Resource producer used when messaging.enabled is "false": instead of sending anything, each
 * method logs at info level that dispatch was skipped, together with the resource's string form.
 * Both methods return normally, so callers carry on as if the resource had been published.
 */
package com.brisavio.itserr.marketplace.metadata.bs.messaging.impl;

import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.messaging.ResourceProducer;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@ConditionalOnProperty(name = "messaging.enabled", havingValue = "false")
@Component
@Slf4j
public class LoggerResourceProducer implements ResourceProducer {
    @Override
    public void publishApprovedResource(@NonNull final OutputMetadataDto resource) {
        log.info("Message dispatch skipped (local profile) - APPROVED for resource: {}", resource);
    }

    @Override
    public void publishDeletedResource(@NonNull final OutputMetadataDto resource) {
        log.info("Message dispatch skipped (local profile) - DELETED for resource: {}", resource);
    }
}
