/*
 * How much of a page a reply carries, SUMMARY or FULL; InstitutionalPageEntityProducer builds its
 * update events with FULL.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import com.fasterxml.jackson.annotation.JsonValue;

public enum OutputProjection {
    SUMMARY("Summary"),
    FULL("Full");

    private final String label;

    OutputProjection(String label) {
        this.label = label;
    }

    @JsonValue
    public String getLabel() {
        return label;
    }

    /**
     * Matches labels ignoring case: "full" gives FULL; null or any other label throws
     * IllegalArgumentException.
     */
    public static OutputProjection ofLabel(String label) {
        for (OutputProjection outputProjection : values()) {
            if (outputProjection.label.equalsIgnoreCase(label)) {
                return outputProjection;
            }
        }
        throw new IllegalArgumentException("Unsupported value: " + label);
    }
}
