package com.brisavio.itserr.marketplace.institutionalpage.dm.enums;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * What a moderation decision is about: a new page, an update of a published one, or its deletion.
 */
public enum ModerationOperationType {
    CREATE("create"),
    UPDATE("update"),
    DELETE("delete");

    private final String label;

    ModerationOperationType(String label) {
        this.label = label;
    }

    @JsonValue
    public String getLabel() {
        return label;
    }

    public static ModerationOperationType ofLabel(String label) {
        for (ModerationOperationType e : values()) {
            if (e.label.equalsIgnoreCase(label)) {
                return e;
            }
        }
        throw new IllegalArgumentException("Unsupported value: " + label);
    }
}
