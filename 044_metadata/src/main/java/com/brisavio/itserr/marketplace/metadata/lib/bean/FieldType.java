package com.brisavio.itserr.marketplace.metadata.lib.bean;

/**
 * The type of the value a field holds. TIME is an ISO-8601 date or date-time, TIME_INTERVAL two of
 * them as "start/end", TIMES_LISTOF a list of them, GEO_JSON a GeoJSON object.
 */
public enum FieldType {
    STRING,
    TIME,
    TIME_INTERVAL,
    TIMES_LISTOF,
    TEXT,
    BOOLEAN,
    NUMBER,
    GEO_JSON
}
