/*
 * An institutional page as the data manager returns it, and the input
 * InstitutionalPageEntityProducer passes to DtoBuilder before publishing. It matches
 * OutputInstitutionalPageDto field for field, except that users are bare UUIDs here and there is
 * no publications list. The flags are Boolean objects, so a value missing from the JSON stays null
 * rather than becoming false.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InstitutionalPageIPDmDto {
    private UUID id;
    private String name;
    private UUID workspaceFolderId;
    private UUID rootInstitutionalPageId;
    private String rootInstitutionalPageName;
    private RelatedInstitutionalPageIPDmDto parentInstitutionalPage;
    private List<RelatedInstitutionalPageIPDmDto> childInstitutionalPages;
    private Boolean published;
    private Boolean toDelete;
    private Boolean hasUpdatedVersion;
    private String category;
    private String moderationStatus;
    private String parallelVersionStatus;
    private Instant publicationTime;
    private String rejectionMessage;
    private String abstractContent;
    private CopyrightIPDmDto copyright;
    private List<ParagraphIPDmDto> paragraphs;
    private List<String> tags;
    private List<String> languages;
    private String imageUrl;
    private String userManualUrl;
    private String faqsUrl;
    private String applicationVersion;
    private String applicationType;
    private String license;
    private String supportedOs;
    private RepositoriesIPDmDto repositories;
    /**
     * Declared as LinkedHashMap, so Jackson builds this map and the one below it as LinkedHashMap
     * and keeps the JSON key order.
     */
    private LinkedHashMap<String, String> additionalFields;
    private LinkedHashMap<String, String> externalLinks;
    private List<ButtonIPDmDto> buttons;
    private Instant creationTime;
    private Instant updateTime;
    private List<UUID> wpLeads;
    private List<UUID> members;
    private UUID maintainer;
    private UUID updateLockedBy;
    private UUID lastModifiedBy;
}
