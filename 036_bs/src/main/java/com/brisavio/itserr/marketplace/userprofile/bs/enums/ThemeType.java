/*
 * Theme choices, each tied to a lowercase text value; fromValue matches that text ignoring case
 * and throws IllegalArgumentException for anything else, null included, while toString returns the
 * same text, so the two round-trip.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.enums;

import lombok.Getter;

@Getter
public enum ThemeType {
    LIGHT("light"),
    DARK("dark"),
    SYSTEM("system");

    private final String value;

    ThemeType(String value) {
        this.value = value;
    }

    public static ThemeType fromValue(String value) {
        for (ThemeType type : ThemeType.values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown theme type: " + value);
    }

    @Override
    public String toString() {
        return value;
    }
}
