/*
 * Lists the lifecycle states of a metadata as exchanged with the metadata data manager, each
 * carrying a lowercase wire value. JSON writes that value and reads it back through fromString.
 * The nested converter lets request parameters use the same lookup.
 */
package com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.NotNull;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Schema(description = "Lifecycle status of a metadata (DRAFT, PENDING, APPROVED, REJECTED)")
public enum MetadataDmStatus {
    DRAFT("draft"),
    PENDING("pending"),
    APPROVED("approved"),
    REJECTED("rejected");

    /**
     * The lowercase text used on the wire, which differs from the constant's name.
     */
    private final String value;

    MetadataDmStatus(String value) {
        this.value = value;
    }

    /**
     * Serialises each constant as its value, so APPROVED goes out as "approved".
     */
    @JsonValue
    public String getValue() {
        return value;
    }

    /**
     * Returns the wire value too, so logs and string concatenation show "pending" rather than
     * PENDING.
     */
    @Override
    public String toString() {
        return value;
    }

    /**
     * Matching ignores case; null maps to null, any other text throws IllegalArgumentException.
     */
    @JsonCreator
    public static MetadataDmStatus fromString(String value) {
        if (value == null) {
            return null;
        }
        // Scans the four constants in turn, so "Pending" and "PENDING" both resolve to PENDING.
        for (MetadataDmStatus constant : MetadataDmStatus.values()) {
            if (constant.value.equalsIgnoreCase(value)) {
                return constant;
            }
        }
        throw new IllegalArgumentException("Unknown MetadataDmStatus: " + value);
    }

    /**
     * Binds request parameters through the same lenient lookup used for JSON.
     */
    @Component
    public static class MetadataDmStatusConverter implements Converter<String, MetadataDmStatus> {
        /**
         * Being a Spring component of Converter type, Spring Boot adds it to MVC's conversion
         * service, so a query parameter "draft" binds to DRAFT.
         */
        @Override
        public MetadataDmStatus convert(@NotNull String source) {
            return MetadataDmStatus.fromString(source);
        }
    }
}
