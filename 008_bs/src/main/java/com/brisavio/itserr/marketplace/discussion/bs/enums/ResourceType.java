package com.brisavio.itserr.marketplace.discussion.bs.enums;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * The kinds of resource whose discussions are opened from events; the value is the resource type
 * stored with the discussion.
 */
@Getter
@RequiredArgsConstructor
public enum ResourceType {
    ITEM("item"),
    EVENT("event"),
    NEWS("news"),
    INSTITUTIONAL_PAGE("institutional-page"),
    FOLDER("folder"),
    DOCUMENT("document");

    private final String value;
}
