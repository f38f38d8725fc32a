/*
 * Declares the fields an institutional page search may group by, each carrying a public property
 * name and the index field paths behind it. Strings become constants through fromString, which
 * both Jackson and the nested Spring converter use, while output uses the property name.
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
public enum InstitutionalPageGroupByField implements GroupByField {
    CATEGORY("category");

    private final String property;
    private final List<String> fields;

    InstitutionalPageGroupByField(String field) { this(field, List.of(field)); }

    InstitutionalPageGroupByField(String property, List<String> fields) {
        this.property = property;
        this.fields = fields;
    }

    /**
     * Marking the getter as the JSON value makes CATEGORY serialize as "category" rather than as
     * the constant name.
     */
    @JsonValue
    public String getProperty() {
        return property;
    }

    @JsonCreator
    public static InstitutionalPageGroupByField fromString(String value) {
        // A null value returns null instead of throwing, so an omitted value stays unset.
        if (value == null) return null;

        for (InstitutionalPageGroupByField groupByField : InstitutionalPageGroupByField.values()) {
            if (groupByField.property.equalsIgnoreCase(value)) {
                return groupByField;
            }
        }
        throw new IllegalArgumentException("Unknown InstitutionalPageGroupByField: " + value);
    }


    @Component
    public static class InstitutionalPageGroupByFieldsConverter implements Converter<String, InstitutionalPageGroupByField> {

        @Override
        public InstitutionalPageGroupByField convert(@NotNull String source) {
            return InstitutionalPageGroupByField.fromString(source);
        }
    }
}
