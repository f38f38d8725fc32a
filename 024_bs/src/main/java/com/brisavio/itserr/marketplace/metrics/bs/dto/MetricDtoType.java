/*
 * Lists the catalog item metric types, whose JSON names are their kebab-case JsonProperty values,
 * and maps those names back to constants.
 */
package com.brisavio.itserr.marketplace.metrics.bs.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;

@Schema(name = "OutputMetricEventType", description = "Type of metrics")
@Getter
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

    /**
     * Reads this constant's own JsonProperty value through reflection on its public field, so
     * viewValue always equals its serialized name; a missing annotation makes enum initialisation
     * fail.
     */
    MetricDtoType() {
        try {
            this.viewValue = this.getClass().getField(this.name()).getAnnotation(JsonProperty.class).value();
        } catch (final Exception e) {
            throw new IllegalStateException("Cannot instantiate enum", e);
        }
    }

    /**
     * Null yields null; an exact, case-sensitive match such as catalog-item-view yields
     * CATALOG_ITEM_VIEW; any other text throws IllegalArgumentException.
     */
    public static MetricDtoType fromViewValue(final String value) {
        if (value == null)
            return null;
        for (final MetricDtoType t : MetricDtoType.values())
            if (t.viewValue.equals(value))
                return t;
        throw new IllegalArgumentException("Invalid metric view value: " + value);
    }

}
