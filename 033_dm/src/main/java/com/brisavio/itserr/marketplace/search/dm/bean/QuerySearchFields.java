/*
 * Groups field names under one field type, such as the text or keyword constants below.
 */
package com.brisavio.itserr.marketplace.search.dm.bean;

import java.util.List;

import lombok.Builder;

@Builder
public record QuerySearchFields(String fieldType, List<String> fieldNames) {
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_KEYWORD = "keyword";
}
