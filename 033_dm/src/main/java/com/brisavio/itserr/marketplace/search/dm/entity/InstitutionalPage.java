/*
 * Maps one institutional page to an Elasticsearch document through Spring Data, with the index
 * name from configuration. Pages link to each other through parentInstitutionalPage,
 * childInstitutionalPages and rootInstitutionalPageId, holding references rather than whole pages.
 * Text fields are analyzed, ids and states are keywords, two free-form maps are kept but not
 * indexed, and score lives in memory only.
 */
package com.brisavio.itserr.marketplace.search.dm.entity;

import com.brisavio.itserr.marketplace.search.dm.constant.DateTimeFormats;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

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
 * A page (project, tool, ...) of the institutional page service. allowedUserIds holds who may find
 * it: "all" once published, else its members and WP leads. Its index is named by
 * search-dm.institutional-page.search.index-name.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@Document(indexName = "#{@environment.getProperty('search-dm.institutional-page.search.index-name')}")
public class InstitutionalPage implements ScoredDocument {
    /**
     * Document id; indexing with an existing id replaces the stored page.
     */
    @Id
    private String id;
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
    private String name;
    @Field(type = FieldType.Keyword)
    private String workspaceFolderId;
    /**
     * A RelatedPage reference, not a full page, so each stored page holds only one level of the
     * tree.
     */
    @Field(type = FieldType.Object)
    private RelatedPage parentInstitutionalPage;
    @Field(type = FieldType.Object)
    private List<RelatedPage> childInstitutionalPages;
    /**
     * Keyword, so pages sharing a root id can be gathered with one exact term match.
     */
    @Field(type = FieldType.Keyword)
    private String rootInstitutionalPageId;
    @Field(type = FieldType.Date, format = {}, pattern = DateTimeFormats.INSTANT_OPEN_SEARCH)
    private Instant publicationTime;
    /**
     * Boxed Boolean; a null is not indexed, so a term query for false does not find pages where it
     * is null.
     */
    @Field(type = FieldType.Boolean)
    private Boolean published;
    /**
     * Text only, with no keyword copy, so it can be searched by words but not sorted or grouped
     * on.
     */
    @Field(type = FieldType.Text)
    private String rejectionMessage;
    @Field(type = FieldType.Keyword)
    private String category;
    @Field(type = FieldType.Keyword)
    private String moderationStatus;
    @Field(type = FieldType.Keyword)
    private String parallelVersionStatus;
    /**
     * Analyzed for word search, with abstractContent.keyword holding the whole value only when it
     * is at most 256 characters.
     */
    @MultiField(mainField = @Field(type = FieldType.Text),
            otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
    private String abstractContent;
    @Field(type = FieldType.Object)
    private Copyright copyright;
    /**
     * Object arrays of profiles; fields are flattened across the list, so combined conditions can
     * match two different people.
     */
    @Field(type = FieldType.Object)
    private List<UserProfileMinimal> wpLeads;
    @Field(type = FieldType.Object)
    private List<UserProfileMinimal> members;
    @Field(type = FieldType.Object)
    private UserProfileMinimal maintainer;
    @Field(type = FieldType.Object)
    private UserProfileMinimal lastModifiedBy;
    @Field(type = FieldType.Object)
    private List<Paragraph> paragraphs;
    @Field(type = FieldType.Keyword)
    private List<String> tags;
    @Field(type = FieldType.Keyword)
    private List<String> languages;
    @Field(type = FieldType.Keyword)
    private String imageUrl;
    @Field(type = FieldType.Keyword)
    private String supportedOs;
    @Field(type = FieldType.Object)
    private Repositories repositories;
    /**
     * enabled = false keeps the map in the stored source but does not index it, so its keys and
     * values cannot be searched or filtered; externalLinks is mapped the same way.
     */
    @Field(type = FieldType.Object, enabled = false)
    private LinkedHashMap<String, String> additionalFields;
    @Field(type = FieldType.Keyword)
    private String userManualUrl;
    @Field(type = FieldType.Keyword)
    private String faqsUrl;
    @Field(type = FieldType.Keyword)
    private String applicationVersion;
    @Field(type = FieldType.Keyword)
    private String applicationType;
    @Field(type = FieldType.Keyword)
    private String license;
    @Field(type = FieldType.Object)
    private List<Button> buttons;
    @Field(type = FieldType.Object)
    private List<Publication> publications;
    @Field(type = FieldType.Object, enabled = false)
    private LinkedHashMap<String, String> externalLinks;
    @Field(type = FieldType.Date, format = {}, pattern = DateTimeFormats.INSTANT_OPEN_SEARCH)
    private Instant creationTime;
    @Field(type = FieldType.Date, format = {}, pattern = DateTimeFormats.INSTANT_OPEN_SEARCH)
    private Instant updateTime;
    @Field(type = FieldType.Boolean)
    private Boolean toDelete;
    @Field(type = FieldType.Boolean)
    private Boolean hasUpdatedVersion;
    /**
     * A Set, so each user id appears once; as a keyword every entry is matched whole, and
     * Elasticsearch stores the set as an array.
     */
    @Field(type = FieldType.Keyword)
    private Set<String> allowedUserIds;
    /**
     * Relevance of the hit that returned this page; never stored.
     */
    @Transient
    private Double score;

    /**
     * The parent or a child page.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RelatedPage {
        @Field(type = FieldType.Keyword)
        private String institutionalPageId;
        /**
         * The related page's name is searchable by words and, up to 256 characters, as a whole
         * value through the keyword sub-field.
         */
        @MultiField(mainField = @Field(type = FieldType.Text),
                otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
        private String institutionalPageName;
        @Field(type = FieldType.Keyword)
        private String workspaceFolderId;
        @Field(type = FieldType.Keyword)
        private String category;
    }

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Copyright {
        private String text;
        private Integer year;
    }

    /**
     * Holds one page paragraph as stored in the index: a keyword id, a title for word and
     * whole-value search, and labels as exact keywords.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Paragraph {
        @Field(type = FieldType.Keyword)
        private String id;
        @MultiField(mainField = @Field(type = FieldType.Text),
                otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
        private String title;
        /**
         * Text only: content is searchable by words but has no keyword copy for exact matching or
         * sorting.
         */
        @Field(type = FieldType.Text)
        private String content;
        @Field(type = FieldType.Keyword)
        private String imageUrl;
        @Field(type = FieldType.Keyword)
        private String resourceUrl;
        @Field(type = FieldType.Keyword)
        private List<String> labels;
    }

    /**
     * Holds a repository name and website, with no mapping annotation on either field.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Repositories {
        private String repoName;
        private String website;
    }

    /**
     * Holds the label, link, type and icon class of a page button; no field here carries a mapping
     * annotation.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Button {
        private String label;
        private String link;
        private String buttonType;
        private String iconCssClass;
    }

    /**
     * A publication (dataset, software, ...) shown on the page.
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Publication {
        @Field(type = FieldType.Keyword)
        private String id;
        @Field(type = FieldType.Keyword)
        private String name;
        @MultiField(mainField = @Field(type = FieldType.Text),
                otherFields = @InnerField(suffix = "keyword", type = FieldType.Keyword, ignoreAbove = 256))
        private String title;
        @Field(type = FieldType.Text)
        private String description;
        @Field(type = FieldType.Keyword)
        private String status;
        @Field(type = FieldType.Keyword)
        private String version;
        @Field(type = FieldType.Keyword)
        private String creatorEmail;
        /**
         * Author objects reuse the mapping in Author, so names get text and keyword forms here
         * too.
         */
        @Field(type = FieldType.Object)
        private List<Author> authors;
        @Field(type = FieldType.Object)
        private Author maintainer;
        @Field(type = FieldType.Date, format = {}, pattern = DateTimeFormats.INSTANT_OPEN_SEARCH)
        private Instant createTs;
        @Field(type = FieldType.Date, format = {}, pattern = DateTimeFormats.INSTANT_OPEN_SEARCH)
        private Instant updateTs;
        @Field(type = FieldType.Keyword)
        private String type;
        @Field(type = FieldType.Keyword)
        private String url;
        @Field(type = FieldType.Keyword)
        private String licenseTitle;
        private Integer numTags;
    }
}
