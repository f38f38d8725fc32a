/*
 * Maps a user profile to its search index. Identity and contact fields are keywords. Free text
 * such as names, bio, affiliation and interests is indexed both as analysed text and as keywords.
 * Expertises and projects are stored inside the profile as plain object lists, and the working
 * location reuses Location. Both Instant timestamps use the shared date pattern, and unknown JSON
 * properties are ignored on read.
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
 * A user profile of the user profile service; only public profiles are read and searched. Its index is named by search-dm.profile.search.index-name.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@Document(indexName = "#{@environment.getProperty('search-dm.profile.search.index-name')}")
public class UserProfile implements ScoredDocument {
    @Id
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
    private String preferredUsername;
    @Field(type = FieldType.Keyword)
    private String orcid;
    @Field(type = FieldType.Keyword)
    private String imageUrl;
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
    private String shortBio;
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
    private String organizationAffiliation;
    /**
     * Each ssd entry is a separate keyword value; a list needs no special mapping because any
     * field can hold several values.
     */
    @Field(type = FieldType.Keyword)
    private List<String> ssd;
    /**
     * Each interest is analysed for text search and is also kept whole in interests.keyword for
     * exact filters and aggregations.
     */
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
    private List<String> interests;
    /**
     * Boxed, so a profile that never set this flag reads as null, not false.
     */
    @Field(type = FieldType.Boolean)
    private Boolean openToCollaboration;
    /**
     * Primitive, so a stored source without publicProfile reads as false, and a profile built
     * without setting it is also false, which makes it non-public.
     */
    @Field(type = FieldType.Boolean)
    private boolean publicProfile;
    @Field(type = FieldType.Object)
    private Location workingLocation;
    /**
     * An object, not nested: the experts filter reads doc['expertises.displayName.keyword'].
     */
    @Field(type = FieldType.Object)
    private List<Expertise> expertises;
    /**
     * Projects are a plain object list too, so their fields are flattened across all of a
     * profile's projects when queried.
     */
    @Field(type = FieldType.Object)
    private List<UserProfileProject> projects;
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
     * An expertise of the profile.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Expertise {
    @Field(type = FieldType.Keyword)
        private String labelId;
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
        private String displayName;
        /**
         * Boxed Integer, so a missing count stays null instead of reading as zero.
         */
        @Field(type = FieldType.Integer)
        private Integer endorsementCount;
    }
}
