/*
 * Lists the three ways a membership request can end. Each value has a label that Jackson writes
 * instead of the constant name, and ofLabel parses labels back regardless of case.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Final status of an archived membership request.
 */
public enum MemberRequestStatus {
    APPROVED("Approved"),
    REJECTED("Rejected"),
    CANCELLED("Cancelled");

    private final String label;

    MemberRequestStatus(String label) {
        this.label = label;
    }

    /**
     * Jackson serialises the value as this label, for example Cancelled, not CANCELLED.
     */
    @JsonValue
    public String getLabel() {
        return label;
    }

    public static MemberRequestStatus ofLabel(String label) {
        for (MemberRequestStatus e : values()) {
            // Case-insensitive: "approved" and "APPROVED" both give APPROVED.
            if (e.label.equalsIgnoreCase(label)) {
                return e;
            }
        }
        // Reached for unknown text and also for null, because equalsIgnoreCase(null) returns
        // false.
        throw new IllegalArgumentException("Unsupported value: " + label);
    }
}
