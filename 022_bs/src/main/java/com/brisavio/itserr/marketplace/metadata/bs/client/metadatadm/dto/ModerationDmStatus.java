/*
 * Names the moderation states and their lowercase wire strings. getValue serialises them, and
 * fromString parses them without regard to case. toString returns the same string, and the nested
 * Spring converter routes String bindings through fromString.
 */
package com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.NotNull;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Schema(description = "Filter for moderation status (PENDING, APPROVED, REJECTED)")
public enum ModerationDmStatus {
        PENDING("pending"),
        APPROVED("approved"),
        REJECTED("rejected");

        private final String value;

        ModerationDmStatus(String value) {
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
         * Returns this constant unchanged. The switch expression must cover every constant, so
         * adding one without a case stops compilation.
         */
        public ModerationDmStatus toModerationDmStatus() {
            return switch (this) {
                case PENDING -> PENDING;
                case APPROVED -> APPROVED;
                case REJECTED -> REJECTED;
            };
        }

        /**
         * "APPROVED" and "approved" both give APPROVED, null gives null, and anything else throws.
         */
        @JsonCreator
        public static ModerationDmStatus fromString(String value) {
            if (value == null) return null;

            for (ModerationDmStatus filter : ModerationDmStatus.values()) {
                if (filter.value.equalsIgnoreCase(value)) return filter;
            }
            // The allowed list in this message is written out by hand and must be edited whenever
            // the constants change.
            throw new IllegalArgumentException("Unknown ModerationDmStatus: " + value + ". Allowed values are: pending, approved, rejected");
        }

    @Component
    public static class ModerationDmStatusConverter implements Converter<String, ModerationDmStatus> {
        @Override
        public ModerationDmStatus convert(@NotNull String source) {
            return ModerationDmStatus.fromString(source);
        }
    }
}
