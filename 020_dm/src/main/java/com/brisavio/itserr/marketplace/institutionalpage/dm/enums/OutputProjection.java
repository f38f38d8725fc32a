/*
 * Two output levels that serialize to JSON as their label, with a case-insensitive lookup from a
 * label back to the constant.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.enums;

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
     * Matches case-insensitively, so "full" gives FULL; a null or unknown label matches nothing
     * and throws IllegalArgumentException.
     */
    public static OutputProjection ofLabel(String label) {
        for (OutputProjection e : values()) {
            if (e.label.equalsIgnoreCase(label)) {
                return e;
            }
        }

        throw new IllegalArgumentException("Unsupported value: " + label);
    }
}
