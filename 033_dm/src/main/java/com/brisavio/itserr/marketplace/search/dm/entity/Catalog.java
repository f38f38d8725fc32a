/*
 * Maps one catalog item to an Elasticsearch document through Spring Data; the index name is read
 * from configuration by a SpEL expression. Free text fields get analyzed text plus a .keyword
 * copy, status and ids are keywords, and nested objects are mapped as plain object fields whose
 * inner fields are flattened. The score field exists only in memory.
 */
package com.brisavio.itserr.marketplace.search.dm.entity;

import com.brisavio.itserr.marketplace.search.dm.constant.DateTimeFormats;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.Instant;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.annotation.Transient;
import org.springframework.data.elasticsearch.annotations.Document;
import org.springframework.data.elasticsearch.annotations.Field;
import org.springframework.data.elasticsearch.annotations.FieldType;
import org.springframework.data.elasticsearch.annotations.InnerField;
import org.springframework.data.elasticsearch.annotations.MultiField;

/**
 * A catalog item (resource) of the catalog service. Its index is named by search-dm.catalog.search.index-name.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@Document(indexName = "#{@environment.getProperty('search-dm.catalog.search.index-name')}")
public class Catalog implements ScoredDocument {
    @Id
    private String id;
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
    private String title;
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
    private String description;
    /**
     * Keyword, so filters on status must match the whole value exactly, including case.
     */
    @Field(type = FieldType.Keyword)
    private String status;
    @Field(type = FieldType.Object)
    private Type type;
    @Field(type = FieldType.Object)
    private Publication publication;
    @Field(type = FieldType.Object)
    private UserProfileMinimal maintainer;
    /**
     * Object, not nested: author fields are flattened across the array, so a query on firstName
     * and lastName can match them from two different authors.
     */
    @Field(type = FieldType.Object)
    private List<Author> authors;
    @Field(type = FieldType.Object)
    private InstitutionalPageMinimal institutionalPage;
    /**
     * Stored with the pattern in DateTimeFormats.INSTANT_OPEN_SEARCH; format = {} clears the
     * built-in formats, so only that pattern applies and values must be written in it.
     */
    @Field(type = FieldType.Date, format = {}, pattern = DateTimeFormats.INSTANT_OPEN_SEARCH)
    private Instant creationTime;
    @Field(type = FieldType.Date, format = {}, pattern = DateTimeFormats.INSTANT_OPEN_SEARCH)
    private Instant updateTime;
    /**
     * Relevance of the hit that returned this document; never stored.
     */
    @Transient
    private Double score;

    /**
     * The item type; both parts are keywords, grouped on together.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Type {
    @Field(type = FieldType.Keyword)
        private String id;
    @Field(type = FieldType.Keyword)
        private String name;
    }
}
