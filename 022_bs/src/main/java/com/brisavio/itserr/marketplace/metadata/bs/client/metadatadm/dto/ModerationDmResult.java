package com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto;

/**
 * The outcome a moderator gives a metadata, as the metadata data manager takes it.
 */
public enum ModerationDmResult {
    APPROVED,
    REJECTED
}
