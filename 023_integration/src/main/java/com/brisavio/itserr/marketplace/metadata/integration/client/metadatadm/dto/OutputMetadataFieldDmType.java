package com.brisavio.itserr.marketplace.metadata.integration.client.metadatadm.dto;

/**
 * The type of a field's value, as the metadata data manager sends it.
 */
public enum OutputMetadataFieldDmType {
    STRING,
    TIME,
    TIME_INTERVAL,
    TIMES_LISTOF,
    TEXT,
    BOOLEAN,
    NUMBER,
    GEO_JSON
}
