/*
 * Lists the fields a user profile search may group by, pairing each property name with its index
 * field paths. Strings arriving through Jackson or the nested Spring converter resolve via
 * fromString, and serialization writes the property name.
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
public enum UserProfileGroupByField implements GroupByField {
    /**
     * The property and the sole index field are both openToCollaboration, set through the
     * single-argument constructor.
     */
    OPEN_TO_COLLABORATION("openToCollaboration");

    private final String property;
    private final List<String> fields;

    UserProfileGroupByField(String field) { this(field, List.of(field)); }

    UserProfileGroupByField(String property, List<String> fields) {
        this.property = property;
        this.fields = fields;
    }

    @JsonValue
    public String getProperty() {
        return property;
    }

    @JsonCreator
    public static UserProfileGroupByField fromString(String value) {
        if (value == null) return null;

        for (UserProfileGroupByField groupByField : UserProfileGroupByField.values()) {
            if (groupByField.property.equalsIgnoreCase(value)) {
                return groupByField;
            }
        }
        throw new IllegalArgumentException("Unknown UserProfileGroupByField: " + value);
    }


    /**
     * As a Spring component, this converter can be picked up by component scanning. It applies the
     * same case-insensitive lookup, so unknown text raises IllegalArgumentException.
     */
    @Component
    public static class UserProfileGroupByFieldsConverter implements Converter<String, UserProfileGroupByField> {

        @Override
        public UserProfileGroupByField convert(@NotNull String source) {
            return UserProfileGroupByField.fromString(source);
        }
    }
}
