/*
 * Maps the image object nested in other documents: id and url are keywords, so each matches only
 * as a whole string.
 */
package com.brisavio.itserr.marketplace.search.dm.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.elasticsearch.annotations.Field;
import org.springframework.data.elasticsearch.annotations.FieldType;

/**
 * The picture of a news item or an event.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class Image {
    @Field(type = FieldType.Keyword)
    private String id;
    /**
     * Kept as a keyword, so a URL is never split into words.
     */
    @Field(type = FieldType.Keyword)
    private String url;
}
