/*
 * Holds the subset of a user profile that other documents embed: the id, both names as text with
 * keyword subfields, and email and orcid as exact keywords.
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
 * A user profile as other documents show it (maintainer, members, WP leads); its id is the profile id.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileMinimal {
    /**
     * The id is a keyword, so a term query on a path such as maintainer.id finds every document
     * that embeds this profile.
     */
    @Field(type = FieldType.Keyword)
    private String id;
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
    private String firstName;
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
    private String lastName;
    /**
     * Email and orcid are keywords: they match only the whole stored value, case included.
     */
    @Field(type = FieldType.Keyword)
    private String email;
    @Field(type = FieldType.Keyword)
    private String orcid;
}
