package com.brisavio.itserr.marketplace.metrics.dm.dto;

/**
 * How the report rows are grouped: one row for all the resources (USER), per resource, per day,
 * or per resource and day.
 */
public enum ReportGranularity {
    USER,
    RESOURCE,
    DATE,
    RESOURCE_DATE
}
