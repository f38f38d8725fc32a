/*
 * Lists the two output projections, each paired with a display label. Jackson writes that label as
 * the enum's JSON value.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.dto.institutionalpage;

import com.fasterxml.jackson.annotation.JsonValue;

public enum OutputProjectionIPDmDto {
    SUMMARY("Summary"),
    FULL("Full");
    private final String label;

    OutputProjectionIPDmDto(String label) {
        this.label = label;
    }

    @JsonValue
    public String getLabel(){
        return label;
    }

    /**
     * Compares labels ignoring case, so "summary" and "SUMMARY" both return SUMMARY. Any other
     * text, including null, ends the loop and throws IllegalArgumentException.
     */
    public static OutputProjectionIPDmDto ofLabel(String label) {
        for (OutputProjectionIPDmDto outputProjection : OutputProjectionIPDmDto.values()) {
            if (outputProjection.label.equalsIgnoreCase(label)) {
                return outputProjection;
            }
        }
        throw new IllegalArgumentException("Unsupported value: " + label);
    }
}
