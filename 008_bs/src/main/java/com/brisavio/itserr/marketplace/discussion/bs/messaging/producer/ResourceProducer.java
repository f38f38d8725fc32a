/*
 * Declares how a discussion is published as a created, updated or deleted resource;
 * DefaultResourceProducer implements it.
 */
package com.brisavio.itserr.marketplace.discussion.bs.messaging.producer;

import com.brisavio.itserr.marketplace.discussion.bs.dto.DiscussionDTO;

import org.springframework.lang.NonNull;

public interface ResourceProducer {
    void publishCreatedResource(@NonNull DiscussionDTO resource);

    void publishUpdatedResource(@NonNull DiscussionDTO resource);

    void publishDeletedResource(@NonNull DiscussionDTO resource);
}
