/*
 * Granularities for aggregating dashboard metrics, from none to yearly.
 */
package com.brisavio.itserr.marketplace.metrics.dm.dto;

public enum MetricTimeResolution {
    NONE,
    DAILY,
    MONTHLY,
    QUARTERLY,
    YEARLY
}
