/*
 * Maps one discussion to an Elasticsearch document through Spring Data, with the index name read
 * from configuration. A discussion points at what it is about through resourceType and resourceId,
 * both keywords, and embeds its creator as a UserInfo object. Title and content are analyzed text
 * with a .keyword copy; score is in memory only.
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
 * A discussion of the discussion service about a resource (item, news, event, page, ...). Its index is named by search-dm.discussion.search.index-name.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@Document(indexName = "#{@environment.getProperty('search-dm.discussion.search.index-name')}")
public class Discussion implements ScoredDocument {
    /**
     * Document id; saving with an id already in the index overwrites that document.
     */
    @Id
    private String id;
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
    private String title;
    /**
     * Content gets a .keyword copy too, but values longer than 256 characters are skipped there,
     * so long content can be searched only through the analyzed field.
     */
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
    private String content;
    @Field(type = FieldType.Keyword)
    private String url;
    /**
     * Keyword: visibility filters need the exact stored string.
     */
    @Field(type = FieldType.Keyword)
    private String visibility;
    /**
     * resourceType and resourceId together identify the target; both are keywords, so match them
     * exactly.
     */
    @Field(type = FieldType.Keyword)
    private String resourceType;
    @Field(type = FieldType.Keyword)
    private String resourceId;
    /**
     * The field name, casing included, becomes the path prefix in queries, for example
     * userInfoDTO.email.
     */
    @Field(type = FieldType.Object)
    private UserInfo userInfoDTO;
    /**
     * Only the DateTimeFormats.INSTANT_OPEN_SEARCH pattern is accepted, since format = {} drops
     * the default formats.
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
     * The creator of the discussion, copied from the creator's profile.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserInfo {
    @Field(type = FieldType.Keyword)
        private String id;
    /**
     * Names are analyzed for word search, with a keyword sub-field for whole-value matching up to
     * 256 characters.
     */
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
        private String firstName;
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
        private String lastName;
    @Field(type = FieldType.Keyword)
        private String email;
    @Field(type = FieldType.Keyword)
        private String imageUrl;
    /**
     * shortBio is a keyword, so it matches only as a whole string, not by the words within it.
     */
    @Field(type = FieldType.Keyword)
        private String shortBio;
    @Field(type = FieldType.Keyword)
        private String orcid;
    }
}
