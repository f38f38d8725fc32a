package com.brisavio.itserr.marketplace.search.dm.enums;

import lombok.Getter;

/**
 * The kinds of indexed documents; the id names the category in search results.
 */
@Getter
public enum Category {
    CATALOG("catalog"),
    PEOPLE("people"),
    INSTITUTIONAL_PAGE("institutional-page"),
    EVENT("event"),
    NEWS("news"),
    DISCUSSION("discussion");

    private final String id;

    Category(String id) {
        this.id = id;
    }
}
