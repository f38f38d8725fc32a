/*
 * Embeds an author's profile fields in another document. Names are searchable as text and as exact
 * keywords, and the location is an inner object made of Location's keyword fields.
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

/**
 * An author that has a user profile (news authors, event conductors): kept in step with that profile.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisteredAuthor {
    /**
     * The id is a keyword, so a term query on authors.id finds every document that embeds this
     * author.
     */
    @Field(type = FieldType.Keyword)
    private String id;
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
    private String firstName;
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
    private String lastName;
    @Field(type = FieldType.Keyword)
    private String email;
    @Field(type = FieldType.Keyword)
    private String orcid;
    /**
     * A plain inner object with Location's four keyword fields; a null location is left out of the
     * stored source rather than written as an empty object.
     */
    @Field(type = FieldType.Object)
    private Location location;
}
