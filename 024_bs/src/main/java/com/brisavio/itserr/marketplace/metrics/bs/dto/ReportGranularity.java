package com.brisavio.itserr.marketplace.metrics.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Enum indicating the granularity of the report data needed.
 */
@Schema(name = "ReportGranularity", description = "Granularity of the report data needed")
public enum ReportGranularity {
    /**
     * Jackson writes these by constant name by default, so renaming one changes the API value.
     */
    USER,
    RESOURCE,
    DATE,
    RESOURCE_DATE
}
