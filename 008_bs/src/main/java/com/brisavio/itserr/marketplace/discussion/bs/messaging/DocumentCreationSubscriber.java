/*
 * Creates a discussion for a document when a message of the configured document-created type
 * arrives. It passes the resource id and the raw payload to DiscussionService, tagged as DOCUMENT.
 */
package com.brisavio.itserr.marketplace.discussion.bs.messaging;

import com.brisavio.itserr.marketplace.discussion.bs.config.properties.DocumentsProperties;
import com.brisavio.itserr.marketplace.discussion.bs.enums.ResourceType;
import com.brisavio.itserr.marketplace.discussion.bs.service.DiscussionService;
import com.brisavio.itserr.messaging.consumer.AbstractResourceSubscriber;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Component("documentCreationSubscriber")
@AllArgsConstructor
@Slf4j
public class DocumentCreationSubscriber extends AbstractResourceSubscriber {

    private final DiscussionService discussionService;
    private final DocumentsProperties documentsProperties;

    @Override
    protected void handleResource(String id, Object data, String type) {
        // Objects.equals tolerates a null type. Messages of any other type are ignored, so this
        // subscriber never deletes discussions.
        if (Objects.equals(type, documentsProperties.getResourceCreatedEventType())) {
            discussionService.createDiscussionFromEvent(id, data, ResourceType.DOCUMENT);
        }
    }

}
