package com.brisavio.itserr.marketplace.catalog.bs.dto;

import com.fasterxml.jackson.annotation.JsonValue;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * The moderation status of a catalog item. JSON carries the value ("approved"); a query
 * parameter carries the name.
 */
@Getter
@RequiredArgsConstructor
public enum ItemStatus {
    DRAFT("draft"),
    PENDING("pending"),
    APPROVED("approved"),
    REJECTED("rejected");

    @JsonValue
    private final String value;
}
