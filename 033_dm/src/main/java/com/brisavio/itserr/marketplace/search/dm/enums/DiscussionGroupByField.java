/*
 * Lists the fields a discussion search may group by, each mapped to a property name and its index
 * field paths. fromString is the single lookup for Jackson and for Spring string conversion, and
 * serialization emits the property name.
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
public enum DiscussionGroupByField implements GroupByField {
    RESOURCE_TYPE("resourceType");

    private final String property;
    private final List<String> fields;

    /**
     * The single-field form reuses the property as the only index path, so RESOURCE_TYPE gets
     * fields [resourceType].
     */
    DiscussionGroupByField(String field) { this(field, List.of(field)); }

    DiscussionGroupByField(String property, List<String> fields) {
        this.property = property;
        this.fields = fields;
    }

    @JsonValue
    public String getProperty() {
        return property;
    }

    @JsonCreator
    public static DiscussionGroupByField fromString(String value) {
        if (value == null) return null;

        for (DiscussionGroupByField groupByField : DiscussionGroupByField.values()) {
            // Comparison ignores case, so RESOURCETYPE or resourcetype both resolve; unmatched
            // text throws IllegalArgumentException naming the value.
            if (groupByField.property.equalsIgnoreCase(value)) {
                return groupByField;
            }
        }
        throw new IllegalArgumentException("Unknown DiscussionGroupByField: " + value);
    }


    @Component
    public static class DiscussionGroupByFieldsConverter implements Converter<String, DiscussionGroupByField> {

        @Override
        public DiscussionGroupByField convert(@NotNull String source) {
            return DiscussionGroupByField.fromString(source);
        }
    }
}
