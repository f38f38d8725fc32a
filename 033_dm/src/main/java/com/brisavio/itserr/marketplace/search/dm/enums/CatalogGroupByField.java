/*
 * Defines the fields a catalog search may group by, pairing each public property name with the
 * index field paths behind it. Incoming strings from JSON and from Spring conversion both go
 * through fromString, and JSON output writes the property name.
 */
package com.brisavio.itserr.marketplace.search.dm.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.List;

import lombok.Getter;

import org.jetbrains.annotations.NotNull;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Getter
public enum CatalogGroupByField implements GroupByField {
    /**
     * Uses the two-argument constructor, so the single property type covers two paths, type.id and
     * type.name.
     */
    TYPE("type", List.of("type.id", "type.name"));

    private final String property;
    private final List<String> fields;

    CatalogGroupByField(String field) { this(field, List.of(field)); }

    CatalogGroupByField(String property, List<String> fields) {
        this.property = property;
        this.fields = fields;
    }

    @JsonValue
    public String getProperty() {
        return property;
    }

    @JsonCreator
    public static CatalogGroupByField fromString(String value) {
        // Null passes through as null instead of throwing, leaving an absent value unset.
        if (value == null) return null;

        for (CatalogGroupByField groupByField : CatalogGroupByField.values()) {
            if (groupByField.property.equalsIgnoreCase(value)) {
                return groupByField;
            }
        }
        throw new IllegalArgumentException("Unknown CatalogGroupByField: " + value);
    }


    @Component
    public static class CatalogGroupByFieldsConverter implements Converter<String, CatalogGroupByField> {

        @Override
        public CatalogGroupByField convert(@NotNull String source) {
            return CatalogGroupByField.fromString(source);
        }
    }
}
