/*
 * Maps a project reference and its root project onto Elasticsearch fields. Lombok generates
 * accessors, a builder and constructors, and unknown JSON properties are ignored when reading.
 */
package com.brisavio.itserr.marketplace.search.dm.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.elasticsearch.annotations.Field;
import org.springframework.data.elasticsearch.annotations.FieldType;
import org.springframework.data.elasticsearch.annotations.InnerField;
import org.springframework.data.elasticsearch.annotations.MultiField;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileProject {
    /**
     * Keyword type stores the ID unanalyzed, so it supports exact, case-sensitive matches and term
     * aggregations.
     */
    @Field(type = FieldType.Keyword)
    private String projectId;

    /**
     * Display names get full-text search on the main field and exact sorting or grouping through
     * displayName.keyword, which skips values over 256 characters.
     */
    @MultiField(
            mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256)
    )
    private String displayName;

    @Field(type = FieldType.Keyword)
    private String wp;

    @Field(type = FieldType.Keyword)
    private String rootProjectId;

    @MultiField(
            mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256)
    )
    private String rootProjectDisplayName;
}
