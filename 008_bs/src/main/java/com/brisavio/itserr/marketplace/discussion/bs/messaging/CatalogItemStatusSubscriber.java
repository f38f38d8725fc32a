/*
 * Reacts to catalog item messages by creating or deleting the item's discussion. The message type
 * is compared with the created and deleted types configured in ItemsProperties. A created message
 * produces a discussion only when its payload status is approved and its operation type is create.
 */
package com.brisavio.itserr.marketplace.discussion.bs.messaging;

import com.brisavio.itserr.marketplace.discussion.bs.config.properties.ItemsProperties;
import com.brisavio.itserr.marketplace.discussion.bs.enums.ResourceType;
import com.brisavio.itserr.marketplace.discussion.bs.service.DiscussionService;
import com.brisavio.itserr.marketplace.discussion.bs.utils.EntityStatusWrapper;
import com.brisavio.itserr.messaging.consumer.AbstractResourceSubscriber;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;

import java.util.Objects;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Component("catalogItemStatusSubscriber")
@RequiredArgsConstructor
@Slf4j
public class CatalogItemStatusSubscriber extends AbstractResourceSubscriber {

    private final DiscussionService discussionService;
    private final ItemsProperties itemsProperties;

    private static final String OPERATION_TYPE_CREATE = "create";
    private static final String STATUS_APPROVED = "approved";

    @Override
    protected void handleResource(String id, Object data, String type) {
        if (Objects.equals(type, itemsProperties.getResourceCreatedEventType())) {
            EntityStatusWrapper statusWrapper = CloudEventUtil.getObjectMapper().convertValue(data, EntityStatusWrapper.class);
            // Both comparisons ignore case, so "APPROVED" and "Create" also match. Any other
            // status or operation on a created message is dropped.
            if (STATUS_APPROVED.equalsIgnoreCase(statusWrapper.getStatus())
                    && OPERATION_TYPE_CREATE.equalsIgnoreCase(statusWrapper.getAdditionalData().getOperationType())){
                // The raw data is passed on rather than the converted wrapper, so the service
                // reads the full payload itself.
                discussionService.createDiscussionFromEvent(id, data, ResourceType.ITEM);
            }
        } else if (Objects.equals(type, itemsProperties.getResourceDeletedEventType())) {
            // Deletion uses only the resource id; no status or operation type is checked.
            discussionService.deleteDiscussionByResourceId(id, ResourceType.ITEM);
        }
    }
}
