package com.brisavio.itserr.marketplace.metadata.bs.dto;

/**
 * The type of a metadata field's value.
 */
public enum OutputMetadataFieldType {
    STRING,
    TIME,
    TIME_INTERVAL,
    TIMES_LISTOF,
    TEXT,
    BOOLEAN,
    NUMBER,
    GEO_JSON
}
