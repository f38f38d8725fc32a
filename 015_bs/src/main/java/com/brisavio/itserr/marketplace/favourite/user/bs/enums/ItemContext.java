package com.brisavio.itserr.marketplace.favourite.user.bs.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * The kind of item a favourite refers to. JSON and request parameters carry the id, e.g. "catalog";
 * favourite-user-dm uses the same ids.
 */
@Getter
@RequiredArgsConstructor
public enum ItemContext {
    CATALOG("catalog"),
    INSTITUTIONAL_PAGE("institutional-page"),
    SEARCH("search"),
    LABEL("label"),
    PEOPLE("people");

    @JsonValue
    private final String id;

    @JsonCreator
    public static ItemContext ofId(String id) {
        return Arrays.stream(values()).filter(context -> context.id.equalsIgnoreCase(id)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown item context: " + id));
    }
}
