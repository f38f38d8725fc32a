/*
 * Maps metadata categories to lowercase strings used in JSON and in request parameters. getValue
 * and toString both return that string, and fromString matches it ignoring case. The nested Spring
 * converter delegates to fromString, so string bindings accept the same spellings as JSON.
 */
package com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.v3.oas.annotations.media.Schema;

import org.jetbrains.annotations.NotNull;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Schema(description = "Enumeration representing the possible categories of metadata.")
public enum MetadataCategoryDmEnum {
    STANDARD("standard"),
    PERSONAL("personal"),
    COMMUNITY("community");

    private final String value;

    MetadataCategoryDmEnum(String value) {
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
     * Scans the constants in order. "Community" gives COMMUNITY, null gives null, and "other"
     * throws IllegalArgumentException.
     */
    @JsonCreator
    public static MetadataCategoryDmEnum fromString(String value) {
        if (value == null) {
            return null;
        }
        for (MetadataCategoryDmEnum category : MetadataCategoryDmEnum.values()) {
            if (category.value.equalsIgnoreCase(value)) {
                return category;
            }
        }
        throw new IllegalArgumentException("Unknown MetadataCategoryDmEnum: " + value);
    }

    /**
     * Registered as a bean so Spring can turn String parameters into this enum through fromString.
     */
    @Component
    public static class MetadataCategoryDmEnumConverter implements Converter<String, MetadataCategoryDmEnum> {
        @Override
        public MetadataCategoryDmEnum convert(@NotNull String source) {
            return MetadataCategoryDmEnum.fromString(source);
        }
    }
}
