/*
 * Lists the three theme choices, each paired with a lowercase string that toString returns and
 * fromValue matches without regard to case.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.enums;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * ThemeType
 */
@RequiredArgsConstructor
public enum ThemeType {
    
    LIGHT("light"),
    DARK("dark"),
    SYSTEM("system");

    @Getter
    private final String value;

    /**
     * Scans the constants in declaration order, so "Dark" returns DARK. A null argument matches no
     * constant, because equalsIgnoreCase returns false for null, so it ends in the exception.
     */
    public static ThemeType fromValue(String value) {
        for (ThemeType m : values()) {
            if (m.value.equalsIgnoreCase(value)) {
                return m;
            }
        }
        throw new IllegalArgumentException("Unknown theme type: " + value);
    }

    @Override
    public String toString() {
        return value;
    }
}
