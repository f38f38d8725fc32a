package com.brisavio.itserr.marketplace.institutionalpage.dm.enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Kind of an open membership request: an invitation from a WP leader or a join request from a user.
 */
public enum MemberRequestType {
    INVITATION("Invitation"),
    JOIN_REQUEST("JoinRequest");

    private final String label;

    MemberRequestType(String label) {
        this.label = label;
    }

    @JsonValue
    public String getLabel() {
        return label;
    }

    public static MemberRequestType ofLabel(String label) {
        for (MemberRequestType e : values()) {
            if (e.label.equalsIgnoreCase(label)) {
                return e;
            }
        }
        throw new IllegalArgumentException("Unsupported value: " + label);
    }
}
