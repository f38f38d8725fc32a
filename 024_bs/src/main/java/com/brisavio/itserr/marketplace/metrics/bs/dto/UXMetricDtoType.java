package com.brisavio.itserr.marketplace.metrics.bs.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;

/**
 * Enum representing the different types of UX metric events.
 * Each type carries the view value taken from its JsonProperty annotation.
 */
@Getter
@Schema(name = "OutputUXMetricEventType", description = "Type of metrics")
public enum UXMetricDtoType {

    /**
     * Every constant needs a JsonProperty, because its value becomes viewValue and the JSON name.
     */
    @JsonProperty("catalog-item-download") CATALOG_ITEM_DOWNLOAD,

    @JsonProperty("catalog-item-view") CATALOG_ITEM_VIEW;

    private final String viewValue;

    // Constructor that sets the view value based on the annotation.
    UXMetricDtoType() {
        // getField works because enum constants are public static fields. A missing annotation
        // gives a null, and that fails here.
        try {
            viewValue = this.getClass()
                    .getField(this.name())
                    .getAnnotation(JsonProperty.class)
                    .value();
        } catch (Exception e) {
            // Throwing here makes the whole enum fail to initialise on first use.
            throw new IllegalStateException("Cannot instantiate enum", e);
        }
    }

    /**
     * Converts a view value to the corresponding UXMetricDtoType.
     *
     * @param value the view value to be converted.
     * @return the corresponding UXMetricDtoType, or null if the value is null.
     * @throws IllegalArgumentException if the view value is invalid.
     */
    public static UXMetricDtoType fromViewValue(final String value) {
        // A null input returns null instead of throwing.
        if (value == null) {
            return null;
        }
        for (UXMetricDtoType t : UXMetricDtoType.values()) {
            // The match is exact and case-sensitive on the JsonProperty value, not on name().
            if (t.viewValue.equals(value)) {
                return t;
            }
        }
        throw new IllegalArgumentException("Invalid metric view value: " + value);
    }

}
