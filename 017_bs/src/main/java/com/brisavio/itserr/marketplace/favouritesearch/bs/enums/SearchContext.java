package com.brisavio.itserr.marketplace.favouritesearch.bs.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Where a favourite search runs: one value per search index, the same JSON values as the data
 * manager's, e.g. "items" for the catalog.
 */
@Getter
@RequiredArgsConstructor
public enum SearchContext {
    ITEMS("items"),
    PEOPLE("people"),
    INSTITUTIONAL_PAGES("institutional-pages"),
    EVENTS("events"),
    NEWS("news"),
    DISCUSSIONS("discussions");

    @JsonValue
    private final String value;

    @JsonCreator
    public static SearchContext fromValue(String value) {
        return Arrays.stream(values()).filter(context -> context.value.equalsIgnoreCase(value)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown search context: " + value));
    }
}
