/*
 * Enumerates the fields an event search may group by, exposing each as a property name plus index
 * field paths through GroupByField. Jackson reads and writes the property name, and the nested
 * converter lets Spring turn plain strings into constants.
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
public enum EventGroupByField implements GroupByField {
    EVENT_TYPE("eventType");

    private final String property;
    private final List<String> fields;

    EventGroupByField(String field) { this(field, List.of(field)); }

    EventGroupByField(String property, List<String> fields) {
        this.property = property;
        this.fields = fields;
    }

    @JsonValue
    public String getProperty() {
        return property;
    }

    @JsonCreator
    public static EventGroupByField fromString(String value) {
        if (value == null) return null;

        // Scans every constant in declaration order and returns the first case-insensitive match,
        // so eventtype resolves to EVENT_TYPE.
        for (EventGroupByField groupByField : EventGroupByField.values()) {
            if (groupByField.property.equalsIgnoreCase(value)) {
                return groupByField;
            }
        }
        // Any unmatched non-null string ends here, with the rejected value included in the
        // message.
        throw new IllegalArgumentException("Unknown EventGroupByField: " + value);
    }


    @Component
    public static class EventGroupByFieldsConverter implements Converter<String, EventGroupByField> {

        @Override
        public EventGroupByField convert(@NotNull String source) {
            return EventGroupByField.fromString(source);
        }
    }
}
