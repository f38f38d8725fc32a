/*
 * Carries a full institutional page out of the search API: it has every field of the
 * InstitutionalPage document except allowedUserIds, with each nested type replaced by a DTO. Lists
 * and maps built through the builder stay null unless set, since no defaults are declared.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An indexed institutional page.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputInstitutionalPageDto {
    private String id;
    private String name;
    private String workspaceFolderId;
    /**
     * Parent and children are RelatedInstitutionalPageDto references (id, name, folder, category),
     * not full pages, so nesting stops one level down.
     */
    private RelatedInstitutionalPageDto parentInstitutionalPage;
    private List<RelatedInstitutionalPageDto> childInstitutionalPages;
    private String rootInstitutionalPageId;
    private Instant publicationTime;
    /**
     * Boxed Boolean, so published, toDelete and hasUpdatedVersion can each be true, false or null.
     */
    private Boolean published;
    private String rejectionMessage;
    private String category;
    private String moderationStatus;
    private String parallelVersionStatus;
    private String abstractContent;
    private InstitutionalPageCopyrightDto copyright;
    private List<UserProfileMinimalDto> wpLeads;
    private List<UserProfileMinimalDto> members;
    private UserProfileMinimalDto maintainer;
    private UserProfileMinimalDto lastModifiedBy;
    private List<InstitutionalPageParagraphDto> paragraphs;
    private List<String> tags;
    private List<String> languages;
    private String imageUrl;
    private String supportedOs;
    private InstitutionalPageRepositoriesDto repositories;
    /**
     * LinkedHashMap keeps keys in the order Jackson reads them from JSON; externalLinks behaves
     * the same way.
     */
    private LinkedHashMap<String, String> additionalFields;
    private String userManualUrl;
    private String faqsUrl;
    private String applicationVersion;
    private String applicationType;
    private String license;
    private List<InstitutionalPageButtonDto> buttons;
    private List<InstitutionalPagePublicationDto> publications;
    private LinkedHashMap<String, String> externalLinks;
    private Instant creationTime;
    private Instant updateTime;
    private Boolean toDelete;
    private Boolean hasUpdatedVersion;
    private Double score;
}
