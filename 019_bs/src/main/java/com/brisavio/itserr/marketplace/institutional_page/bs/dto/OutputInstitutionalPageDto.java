/*
 * The page the API returns, and the payload InstitutionalPageProducer receives for events. It
 * mirrors InstitutionalPageIPDmDto but holds OutputUserProfileDto objects where that class has
 * user UUIDs, uses output types for the nested parts, and adds a publications list.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(name = "OutputInstitutionalPageDto", description = "Output DTO of an institutional page")
@Builder
@NoArgsConstructor
@AllArgsConstructor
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
    /**
     * allowableValues only documents the field in the OpenAPI schema; nothing here rejects other
     * strings.
     */
    @Schema(description = "The category of the institutional page", allowableValues = {"tool", "project"})
    private String category;
    /**
     * isApprovedInstitutionalPage compares this field with Constants.MODERATION_STATUS_APPROVED; a
     * null status counts as not approved.
     */
    @Schema(description = "The moderation status", allowableValues = {"Draft", "Pending", "Approved", "Rejected"})
    private String moderationStatus;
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
     * LinkedHashMap keeps the entry order of this map and the next one when they are serialized.
     */
    private LinkedHashMap<String, String> additionalFields;
    private LinkedHashMap<String, String> externalLinks;
    private List<OutputButtonDto> buttons;
    private Instant creationTime;
    private Instant updateTime;
    private List<OutputUserProfileDto> wpLeads;
    private List<OutputUserProfileDto> members;
    private OutputUserProfileDto maintainer;
    private OutputUserProfileDto updateLockedBy;
    private OutputUserProfileDto lastModifiedBy;
    /**
     * The only field with no counterpart in InstitutionalPageIPDmDto.
     */
    private List<OutputPublicationDto> publications;
}
