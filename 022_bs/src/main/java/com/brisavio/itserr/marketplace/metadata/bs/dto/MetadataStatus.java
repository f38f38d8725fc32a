/*
 * Maps the four lifecycle states of a metadata to lower-case wire values, both for JSON through
 * JsonValue and JsonCreator and for request parameters through the nested converter. Lookup
 * ignores case, so "Draft" and "DRAFT" both give DRAFT.
 */
package com.brisavio.itserr.marketplace.metadata.bs.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.NotNull;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Schema(description = "Lifecycle status of a metadata (DRAFT, PENDING, APPROVED, REJECTED)")
public enum MetadataStatus {
    /**
     * Only this enum has DRAFT; ModerationStatus has only the three states that moderation filters
     * on.
     */
    DRAFT("draft"),
    PENDING("pending"),
    APPROVED("approved"),
    REJECTED("rejected");

    private final String value;

    MetadataStatus(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Matching ignores case; null maps to null, any other text throws IllegalArgumentException.
     */
    @JsonCreator
    public static MetadataStatus fromString(String value) {
        if (value == null) {
            return null;
        }
        // Compares against the wire values, not the constant names; the two differ only in case
        // here.
        for (MetadataStatus constant : MetadataStatus.values()) {
            if (constant.value.equalsIgnoreCase(value)) {
                return constant;
            }
        }
        throw new IllegalArgumentException("Unknown MetadataStatus: " + value);
    }

    /**
     * Binds request parameters through the same lenient lookup used for JSON.
     */
    @Component
    public static class MetadataStatusConverter implements Converter<String, MetadataStatus> {
        @Override
        public MetadataStatus convert(@NotNull String source) {
            return MetadataStatus.fromString(source);
        }
    }
}
