package com.brisavio.itserr.marketplace.institutionalpage.dm.enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Which version of a page a read selects: the original, the latest, or the one in a moderation status.
 */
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

    @JsonValue
    public String getLabel() {
        return label;
    }

    public static InstitutionalPageView ofLabel(String label) {
        for (InstitutionalPageView e : values()) {
            if (e.label.equalsIgnoreCase(label)) {
                return e;
            }
        }
        throw new IllegalArgumentException("Unsupported value: " + label);
    }
}
