/*
 * Holds the three moderation states used to filter moderation lists, each with a lower-case wire
 * value that JSON and request parameters read without regard to case. It also converts each state
 * to the data manager's status through the constant name, so the two enums must keep the same
 * names for that conversion to work.
 */
package com.brisavio.itserr.marketplace.metadata.bs.dto;

import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.ModerationDmStatus;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.NotNull;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Schema(description = "Filter for moderation status (PENDING, APPROVED, REJECTED)")
public enum ModerationStatus {
    /**
     * There is no DRAFT, so a moderation filter cannot select drafts.
     */
    PENDING("pending"),
    APPROVED("approved"),
    REJECTED("rejected");

    private final String value;

    ModerationStatus(String value) {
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
     * The metadata data manager's status of the same name.
     */
    public ModerationDmStatus toModerationDmStatus() {
        // Uses the constant's name, not its wire value: APPROVED becomes
        // ModerationDmStatus.valueOf("APPROVED"). If ModerationDmStatus has no constant of that
        // name, valueOf throws IllegalArgumentException when this is called.
        return ModerationDmStatus.valueOf(name());
    }

    /**
     * Matching ignores case; null maps to null, any other text throws IllegalArgumentException.
     */
    @JsonCreator
    public static ModerationStatus fromString(String value) {
        if (value == null) {
            return null;
        }
        // A linear scan over the three constants that matches on the lower-case value while
        // ignoring case.
        for (ModerationStatus constant : ModerationStatus.values()) {
            if (constant.value.equalsIgnoreCase(value)) {
                return constant;
            }
        }
        throw new IllegalArgumentException("Unknown ModerationStatus: " + value);
    }

    /**
     * Binds request parameters through the same lenient lookup used for JSON.
     */
    @Component
    public static class ModerationStatusConverter implements Converter<String, ModerationStatus> {
        @Override
        public ModerationStatus convert(@NotNull String source) {
            return ModerationStatus.fromString(source);
        }
    }
}
