package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class UpdateInstitutionalPageIPDmDto {
    /**
     * Declaration order fixes the Lombok all-args constructor's parameter order, so reordering
     * fields changes which argument lands where.
     */
    private String name;
    private UUID maintainer;
    private String category;
    private String abstractContent;
    private List<UpdateParagraphIPDmDto> paragraphs;
    private CopyrightIPDmDto copyright;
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
     * LinkedHashMap keeps entries in insertion order when iterated.
     */
    private LinkedHashMap<String, String> additionalFields;
    private List<ButtonIPDmDto> buttons;
    private LinkedHashMap<String, String> externalLinks;
}
