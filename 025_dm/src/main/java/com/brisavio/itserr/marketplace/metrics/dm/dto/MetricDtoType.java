/*
 * Metric event types, each storing its JSON name from @JsonProperty in viewValue so that
 * fromViewValue can map that name back to the constant.
 */
package com.brisavio.itserr.marketplace.metrics.dm.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;

@Getter
@Schema(name = "OutputMetricEventType", description = "Type of metrics")
public enum MetricDtoType {

    @JsonProperty("catalog-item-download")
    CATALOG_ITEM_DOWNLOAD,

    @JsonProperty("catalog-item-view")
    CATALOG_ITEM_VIEW,

    @JsonProperty("catalog-item-favourite")
    CATALOG_ITEM_FAVOURITE,

    @JsonProperty("catalog-item-comment")
    CATALOG_ITEM_COMMENT,

    @JsonProperty("catalog-item-unfavourite")
    CATALOG_ITEM_UNFAVOURITE;

    private final String viewValue;

    MetricDtoType() {
        try {
            this.viewValue = this.getClass()
                    .getField(this.name())
                    .getAnnotation(JsonProperty.class)
                    .value();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot instantiate enum", e);
        }
    }

    /**
     * Matching is exact and linear: "catalog-item-view" yields CATALOG_ITEM_VIEW, null yields
     * null, and any other string throws IllegalArgumentException.
     */
    public static MetricDtoType fromViewValue(final String value) {
        if (value == null) return null;
        for (MetricDtoType t : values()) {
            if (t.viewValue.equals(value)) return t;
        }
        throw new IllegalArgumentException("Invalid metric view value: " + value);
    }

}
