/*
 * Maps one event to an Elasticsearch document through Spring Data, with the index name from
 * configuration. Start and end days use DateTimeFormats.ISO_DATE while creation and update times
 * use DateTimeFormats.INSTANT_OPEN_SEARCH. Maintainer, conductors, pages and image are object
 * fields; score is in memory only.
 */
package com.brisavio.itserr.marketplace.search.dm.entity;

import com.brisavio.itserr.marketplace.search.dm.constant.DateTimeFormats;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.Instant;
import java.time.LocalDate;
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
 * An event of the event service. Its index is named by search-dm.event.search.index-name.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@Document(indexName = "#{@environment.getProperty('search-dm.event.search.index-name')}")
public class Event implements ScoredDocument {
    @Id
    private String id;
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
    private String title;
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
    private String content;
    @Field(type = FieldType.Keyword)
    private String eventType;
    /**
     * LocalDate with a date-only pattern: no time of day is stored, and the zone is kept apart in
     * timezone as a keyword.
     */
    @Field(type = FieldType.Date, format = {}, pattern = DateTimeFormats.ISO_DATE)
    private LocalDate startDate;
    @Field(type = FieldType.Date, format = {}, pattern = DateTimeFormats.ISO_DATE)
    private LocalDate endDate;
    @Field(type = FieldType.Keyword)
    private String timezone;
    @Field(type = FieldType.Keyword)
    private String eventLink;
    @Field(type = FieldType.Object)
    private Image image;
    /**
     * A keyword list: each tag is matched whole, and Elasticsearch stores the list as an array
     * under one field.
     */
    @Field(type = FieldType.Keyword)
    private List<String> tags;
    @Field(type = FieldType.Object)
    private UserProfileMinimal maintainer;
    /**
     * Object array: conductor fields are flattened across the list, so conditions on two fields
     * can match two different conductors.
     */
    @Field(type = FieldType.Object)
    private List<RegisteredAuthor> eventConductors;
    /**
     * An event can link several pages, unlike Catalog, which holds one.
     */
    @Field(type = FieldType.Object)
    private List<InstitutionalPageMinimal> institutionalPages;
    @Field(type = FieldType.Date, format = {}, pattern = DateTimeFormats.INSTANT_OPEN_SEARCH)
    private Instant creationTime;
    @Field(type = FieldType.Date, format = {}, pattern = DateTimeFormats.INSTANT_OPEN_SEARCH)
    private Instant updateTime;
    /**
     * Relevance of the hit that returned this document; never stored.
     */
    @Transient
    private Double score;
}
