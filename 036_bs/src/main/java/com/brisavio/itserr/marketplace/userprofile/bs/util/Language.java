package com.brisavio.itserr.marketplace.userprofile.bs.util;

import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;

import java.util.Arrays;

/**
 * The interface languages a user can choose, stored as their upper-case code ("EN").
 */
public enum Language {
    EN, IT, DE, FR, ES;

    /**
     * Reads a code in any case ("it", " IT "); any other text is a validation error.
     */
    public static Language fromString(String value) {
        return Arrays.stream(values())
                .filter(language -> value != null && language.name().equalsIgnoreCase(value.trim()))
                .findFirst()
                .orElseThrow(() -> new WP2ValidationException("Unknown language: " + value));
    }

    @Override
    public String toString() {
        return name();
    }
}
