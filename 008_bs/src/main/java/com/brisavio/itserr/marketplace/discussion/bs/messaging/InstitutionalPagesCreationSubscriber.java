/*
 * Creates or deletes the discussion of an institutional page, depending on the payload of messages
 * of the configured created type. The payload is converted into a wrapper only to read its
 * operation type and approval flag. The unconverted data is what reaches DiscussionService.
 */
package com.brisavio.itserr.marketplace.discussion.bs.messaging;

import com.brisavio.itserr.marketplace.discussion.bs.config.properties.PiProperties;
import com.brisavio.itserr.marketplace.discussion.bs.enums.ResourceType;
import com.brisavio.itserr.marketplace.discussion.bs.service.DiscussionService;
import com.brisavio.itserr.marketplace.discussion.bs.utils.EntityAdditionalDataWrapper;
import com.brisavio.itserr.marketplace.discussion.bs.utils.OperationType;
import com.brisavio.itserr.messaging.consumer.AbstractResourceSubscriber;
import com.brisavio.itserr.messaging.utils.CloudEventUtil;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Component("institutionalPageCreationSubscriber")
@AllArgsConstructor
@Slf4j
public class InstitutionalPagesCreationSubscriber extends AbstractResourceSubscriber {

    private final DiscussionService discussionService;
    private final PiProperties piProperties;


    @Override
    protected void handleResource(String id, Object data, String type) {
        if (Objects.equals(type, piProperties.getResourceCreatedEventType())) {
            EntityAdditionalDataWrapper additionalDataWrapper = CloudEventUtil.getObjectMapper().convertValue(data, EntityAdditionalDataWrapper.class);
            // Nothing happens unless additionalData and its operation type are present and the
            // page is approved. Unapproved creates and unapproved deletes are both dropped.
            if(additionalDataWrapper.getAdditionalData() != null && additionalDataWrapper.getAdditionalData().getOperationType() != null
                    && additionalDataWrapper.getAdditionalData().isApproved()){
                if(OperationType.CREATE.equals(additionalDataWrapper.getAdditionalData().getOperationType())){
                    discussionService.createDiscussionFromEvent(id, data, ResourceType.INSTITUTIONAL_PAGE);
                } else if (OperationType.DELETE.equals(additionalDataWrapper.getAdditionalData().getOperationType())){
                    discussionService.deleteDiscussionByResourceId(id, ResourceType.INSTITUTIONAL_PAGE);
                }
            }
        }
    }

}
