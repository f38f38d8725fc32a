/*
 * Names the fields a news search may group by and the index paths each stands for. Jackson and the
 * nested Spring converter both map strings to constants through fromString, and output uses the
 * property name.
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
public enum NewsGroupByField implements GroupByField {
    NEWS_TYPE("newsType");

    private final String property;
    private final List<String> fields;

    /**
     * The single-argument form builds fields with List.of, an unmodifiable list that rejects null
     * elements.
     */
    NewsGroupByField(String field) { this(field, List.of(field)); }

    NewsGroupByField(String property, List<String> fields) {
        this.property = property;
        this.fields = fields;
    }

    @JsonValue
    public String getProperty() {
        return property;
    }

    @JsonCreator
    public static NewsGroupByField fromString(String value) {
        if (value == null) return null;

        for (NewsGroupByField groupByField : NewsGroupByField.values()) {
            // Case-insensitive comparison means NEWSTYPE matches the property newsType of
            // NEWS_TYPE; no match throws IllegalArgumentException.
            if (groupByField.property.equalsIgnoreCase(value)) {
                return groupByField;
            }
        }
        throw new IllegalArgumentException("Unknown NewsGroupByField: " + value);
    }


    @Component
    public static class NewsGroupByFieldsConverter implements Converter<String, NewsGroupByField> {

        @Override
        public NewsGroupByField convert(@NotNull String source) {
            return NewsGroupByField.fromString(source);
        }
    }
}
