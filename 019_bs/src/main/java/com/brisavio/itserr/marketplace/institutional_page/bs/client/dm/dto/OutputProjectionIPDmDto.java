/*
 * Names two output projections, each tied to a label that Jackson writes as the JSON value through
 * getLabel.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import com.fasterxml.jackson.annotation.JsonValue;

public enum OutputProjectionIPDmDto {
    SUMMARY("Summary"),
    FULL("Full");

    private final String label;

    private OutputProjectionIPDmDto(String label) {
        this.label = label;
    }

    @JsonValue
    public String getLabel() {
        return label;
    }

    /**
     * Compares the label against each constant ignoring case, so "full" yields FULL; null or
     * unknown text finishes the loop without a match and throws IllegalArgumentException.
     */
    public static OutputProjectionIPDmDto ofLabel(String label) {
        for (var outputProjection : OutputProjectionIPDmDto.values()) {
            if (outputProjection.label.equalsIgnoreCase(label)) {
                return outputProjection;
            }
        }

        throw new IllegalArgumentException("Unsupported value: " + label);
    }
}
