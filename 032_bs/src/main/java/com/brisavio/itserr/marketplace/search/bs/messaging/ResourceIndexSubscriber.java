package com.brisavio.itserr.marketplace.search.bs.messaging;

import com.brisavio.itserr.messaging.consumer.AbstractResourceSubscriber;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import feign.FeignException;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

/**
 * Keeps one search index in step with a resource stream: a created or updated resource is upserted
 * under its id (the message key), a deleted one is removed; other event types are skipped. A
 * resource that is not in the index any more counts as deleted.
 */
@Slf4j
@RequiredArgsConstructor
public class ResourceIndexSubscriber extends AbstractResourceSubscriber {

    private final String resourceCreatedEventType;
    private final String resourceUpdatedEventType;
    private final String resourceDeletedEventType;
    private final BiConsumer<String, Object> upsertDocument;
    private final Consumer<String> deleteDocument;

    @Override
    protected void handleResource(String id, Object data, String type) {
        if (resourceCreatedEventType.equals(type) || resourceUpdatedEventType.equals(type)) {
            upsertDocument.accept(id, data);
        } else if (resourceDeletedEventType.equals(type)) {
            try {
                deleteDocument.accept(id);
            } catch (FeignException.NotFound notIndexed) {
                log.info("Resource {} deleted ({}) was not indexed", id, type);
            }
        }
    }
}
