/*
 * Response shape of a page, built with the Lombok builder; status fields are exposed as label
 * strings rather than the enum.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Output DTO of an institutional page. The id is always the page's original id, whatever
 * version is shown; wpLeads and members are user ids.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputInstitutionalPageDto", description = "Output DTO of an institutional page")
public class OutputInstitutionalPageDto {

    private UUID id;
    private String name;
    private UUID workspaceFolderId;
    private UUID rootInstitutionalPageId;
    private String rootInstitutionalPageName;
    private OutputRelatedInstitutionalPageDto parentInstitutionalPage;
    private List<OutputRelatedInstitutionalPageDto> childInstitutionalPages;
    private Boolean published;
    private Boolean toDelete;
    private Boolean hasUpdatedVersion;
    private String category;
    /**
     * allowableValues only documents the API schema; nothing here stops another string from being
     * set.
     */
    @Schema(description = "The moderation status", allowableValues = {"Draft", "Pending", "Approved", "Rejected"})
    private String moderationStatus;
    @Schema(description = "The moderation status of the version under update, else the page's own")
    private String parallelVersionStatus;
    private Instant publicationTime;
    private String rejectionMessage;
    private String abstractContent;
    private OutputCopyrightDto copyright;
    private List<OutputParagraphDto> paragraphs;
    private List<String> tags;
    private List<String> languages;
    private String imageUrl;
    private String userManualUrl;
    private String faqsUrl;
    private String applicationVersion;
    private String applicationType;
    private String license;
    private String supportedOs;
    private OutputRepositoriesDto repositories;
    /**
     * A LinkedHashMap keeps the entry order it was filled with when serialised.
     */
    private LinkedHashMap<String, String> additionalFields;
    private LinkedHashMap<String, String> externalLinks;
    private List<OutputButtonDto> buttons;
    private Instant creationTime;
    private Instant updateTime;
    private List<UUID> wpLeads;
    private List<UUID> members;
    private UUID maintainer;
    /**
     * Holds the user id of the current lock holder, or null when the page is not locked for
     * update.
     */
    private UUID updateLockedBy;
    private UUID lastModifiedBy;
}
