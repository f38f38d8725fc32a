package com.brisavio.itserr.marketplace.metadata.bs.messaging;

import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;

import org.springframework.lang.NonNull;

/**
 * Publishes the metadata itself when it becomes available (approved) or goes away (deleted).
 */
public interface ResourceProducer {

    void publishApprovedResource(@NonNull OutputMetadataDto resource);

    void publishDeletedResource(@NonNull OutputMetadataDto resource);
}
