package com.brisavio.itserr.marketplace.metrics.feeder.dto.metricbs;

/**
 * The metrics of metrics-bs, by the names its path binds.
 */
public enum MetricDtoType {
    CATALOG_ITEM_DOWNLOAD,
    CATALOG_ITEM_VIEW,
    CATALOG_ITEM_FAVOURITE,
    CATALOG_ITEM_COMMENT,
    CATALOG_ITEM_UNFAVOURITE
}
