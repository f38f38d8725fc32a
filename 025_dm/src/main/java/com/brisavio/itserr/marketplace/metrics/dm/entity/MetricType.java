package com.brisavio.itserr.marketplace.metrics.dm.entity;

/**
 * Stored by name: the native queries and the views compare these literals.
 */
public enum MetricType {
    CATALOG_ITEM_DOWNLOAD,
    CATALOG_ITEM_VIEW,
    CATALOG_ITEM_FAVOURITE,
    CATALOG_ITEM_COMMENT,
    CATALOG_ITEM_UNFAVOURITE
}
