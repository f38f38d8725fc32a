/*
 * The API-side choice of page version, with the same constants and labels as
 * InstitutionalPageViewIPDmDto.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import com.fasterxml.jackson.annotation.JsonValue;

public enum InstitutionalPageView {
    ORIGINAL("Original"),
    LATEST("Latest"),
    APPROVED("Approved"),
    PENDING("Pending"),
    REJECTED("Rejected"),
    DRAFT("Draft");

    private final String label;

    InstitutionalPageView(String label) {
        this.label = label;
    }

    /**
     * Serialized as its label, so DRAFT becomes "Draft" in JSON.
     */
    @JsonValue
    public String getLabel() {
        return label;
    }

    /**
     * Matches labels ignoring case: "pending" or "PENDING" gives PENDING; null or any other text
     * throws IllegalArgumentException.
     */
    public static InstitutionalPageView ofLabel(String label) {
        for (InstitutionalPageView institutionalPageView : values()) {
            if (institutionalPageView.label.equalsIgnoreCase(label)) {
                return institutionalPageView;
            }
        }
        throw new IllegalArgumentException("Unsupported value: " + label);
    }
}
