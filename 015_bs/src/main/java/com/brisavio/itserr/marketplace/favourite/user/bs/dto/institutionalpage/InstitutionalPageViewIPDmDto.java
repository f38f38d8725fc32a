/*
 * Lists the views of an institutional page, each paired with the label it takes in JSON. ofLabel
 * maps a label back to its constant, ignoring case.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.dto.institutionalpage;

import com.fasterxml.jackson.annotation.JsonValue;

public enum InstitutionalPageViewIPDmDto {
    ORIGINAL("Original"),
    LATEST("Latest"),
    APPROVED("Approved"),
    PENDING("Pending"),
    REJECTED("Rejected"),
    DRAFT("Draft");

    private final String label;

    InstitutionalPageViewIPDmDto(String label) {
        this.label = label;
    }

    /**
     * The label, not the constant name, is written in JSON.
     */
    @JsonValue
    public String getLabel() {
        return label;
    }

    /**
     * Scans the six values in order, ignoring case, so "approved" gives APPROVED. A null or
     * unknown label ends the loop and throws IllegalArgumentException.
     */
    public static InstitutionalPageViewIPDmDto ofLabel(String label) {
        for (InstitutionalPageViewIPDmDto view : values()) {
            if (view.label.equalsIgnoreCase(label)) {
                return view;
            }
        }
        throw new IllegalArgumentException("Unsupported value: " + label);
    }
}
