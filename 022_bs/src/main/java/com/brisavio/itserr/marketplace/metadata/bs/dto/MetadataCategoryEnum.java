/*
 * Maps each metadata category to a lower-case wire value. JsonValue writes that value out, and
 * JsonCreator reads it back without regard to case. The nested converter applies the same lookup
 * to request parameters, so query strings and JSON bodies accept identical spellings.
 */
package com.brisavio.itserr.marketplace.metadata.bs.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.NotNull;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Schema(description = "Enumeration representing the possible categories of metadata.")
public enum MetadataCategoryEnum {
    /**
     * The string is the wire form; "Personal", "PERSONAL" and "personal" all resolve to this
     * constant.
     */
    STANDARD("standard"),
    PERSONAL("personal"),
    COMMUNITY("community");

    private final String value;

    MetadataCategoryEnum(String value) {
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
    public static MetadataCategoryEnum fromString(String value) {
        if (value == null) {
            return null;
        }
        // A linear scan over the three constants; the first value that matches while ignoring case
        // wins.
        for (MetadataCategoryEnum constant : MetadataCategoryEnum.values()) {
            if (constant.value.equalsIgnoreCase(value)) {
                return constant;
            }
        }
        throw new IllegalArgumentException("Unknown MetadataCategoryEnum: " + value);
    }

    /**
     * Binds request parameters through the same lenient lookup used for JSON.
     */
    @Component
    public static class MetadataCategoryEnumConverter implements Converter<String, MetadataCategoryEnum> {
        @Override
        public MetadataCategoryEnum convert(@NotNull String source) {
            return MetadataCategoryEnum.fromString(source);
        }
    }
}
