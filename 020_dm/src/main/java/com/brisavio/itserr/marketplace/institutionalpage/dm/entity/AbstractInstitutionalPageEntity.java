/*
 * Mapped superclass holding the persistent columns of both page tables; it has no table of its
 * own, so each subclass maps these columns into its own table. Lombok's SuperBuilder lets subclass
 * builders set these fields. List and map fields are stored as JSON or array columns, and the
 * status goes through the auto-applied converter.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.ModerationStatus;
import com.brisavio.itserr.marketplace.institutionalpage.dm.model.ButtonModel;
import com.brisavio.itserr.marketplace.institutionalpage.dm.util.Constants;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import org.hibernate.annotations.JdbcTypeCode;
import org.hibernate.type.SqlTypes;

/**
 * The columns that a live page version and its archived copy share. Versions of one page share
 * {@code coalesce(original_institutional_page_id, id)}; the copy under edit of a published page
 * points back through {@code originalInstitutionalPageId}, and the original names the copy in
 * {@code updatedInstitutionalPageId}. The ancestors are original ids, root first.
 */
@MappedSuperclass
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
public abstract class AbstractInstitutionalPageEntity extends AbstractUUIDEntity {

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "category")
    private String category;

    @Column(name = "workspace_folder_id")
    private UUID workspaceFolderId;

    /**
     * Refers to a parent page's id. Used with the ancestor list to place the page in a hierarchy.
     */
    @Column(name = "parent_institutional_page_id")
    private UUID parentInstitutionalPageId;

    /**
     * Null on an original page, so the coalesce yields its own id. Example: page P has null here
     * and its copy C holds P, so both resolve to P.
     */
    @Column(name = "original_institutional_page_id")
    private UUID originalInstitutionalPageId;

    @Column(name = "updated_institutional_page_id")
    private UUID updatedInstitutionalPageId;

    /**
     * Stored as a native uuid[] column instead of a join table, so the whole ancestor path is read
     * and written as one value.
     */
    @JdbcTypeCode(SqlTypes.ARRAY)
    @Column(name = "ancestor_institutional_page_ids", columnDefinition = "uuid[]")
    private List<UUID> ancestorInstitutionalPageIds;

    /**
     * Written as the status label by the auto-applied ModerationStatusConverter, not as the enum
     * name or ordinal.
     */
    @Column(name = "moderation_status")
    private ModerationStatus moderationStatus;

    /**
     * Primitive, so a new entity or a builder that never sets it yields false.
     */
    @Column(name = "published")
    private boolean published;

    @Column(name = "to_delete")
    private boolean toDelete;

    @Column(name = "publication_time")
    private Instant publicationTime;

    /**
     * Column length only shapes generated DDL; Hibernate does not check string lengths before
     * writing.
     */
    @Column(name = "rejection_message", length = Constants.MAX_LONG_TEXT_LENGTH)
    private String rejectionMessage;

    @Column(name = "maintainer")
    private UUID maintainer;

    @Column(name = "update_locked_by")
    private UUID updateLockedBy;

    @Column(name = "last_modified_by")
    private UUID lastModifiedBy;

    @Column(name = "creation_time")
    private Instant creationTime;

    @Column(name = "update_time")
    private Instant updateTime;

    @Column(name = "abstract_content", length = Constants.MAX_LONG_TEXT_LENGTH)
    private String abstractContent;

    @Column(name = "copyright_text")
    private String copyrightText;

    @Column(name = "copyright_year")
    private Integer copyrightYear;

    /**
     * Kept as one jsonb value, so changing any tag rewrites the whole list.
     */
    @JdbcTypeCode(SqlTypes.JSON)
    @Column(name = "tags", columnDefinition = "jsonb")
    private List<String> tags;

    @JdbcTypeCode(SqlTypes.JSON)
    @Column(name = "languages", columnDefinition = "jsonb")
    private List<String> languages;

    @Column(name = "image_url", length = Constants.MAX_URL_LENGTH)
    private String imageUrl;

    @Column(name = "user_manual_url", length = Constants.MAX_URL_LENGTH)
    private String userManualUrl;

    @Column(name = "faqs_url", length = Constants.MAX_URL_LENGTH)
    private String faqsUrl;

    @Column(name = "application_version")
    private String applicationVersion;

    @Column(name = "application_type")
    private String applicationType;

    @Column(name = "license")
    private String license;

    @Column(name = "supported_os", length = Constants.MAX_SUPPORTED_OS_LENGTH)
    private String supportedOs;

    @Column(name = "repo_name")
    private String repoName;

    @Column(name = "website")
    private String website;

    /**
     * Postgres jsonb does not keep key order, so the map read back may not keep the order in which
     * entries were written.
     */
    @JdbcTypeCode(SqlTypes.JSON)
    @Column(name = "additional_fields", columnDefinition = "jsonb")
    private LinkedHashMap<String, String> additionalFields;

    @JdbcTypeCode(SqlTypes.JSON)
    @Column(name = "external_links", columnDefinition = "jsonb")
    private LinkedHashMap<String, String> externalLinks;

    /**
     * ButtonModel objects are serialised as JSON into one column, so their fields are not separate
     * columns for queries.
     */
    @JdbcTypeCode(SqlTypes.JSON)
    @Column(name = "buttons", columnDefinition = "jsonb")
    private List<ButtonModel> buttons;
}
