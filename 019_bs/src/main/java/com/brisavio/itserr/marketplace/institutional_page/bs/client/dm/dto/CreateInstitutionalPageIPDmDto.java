/*
 * Holds the fields for creating an institutional page as a plain mutable object, with Lombok
 * generating accessors, a builder and both constructors.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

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
public class CreateInstitutionalPageIPDmDto {

    private String name;
    private UUID parentInstitutionalPageId;
    private UUID workspaceFolderId;
    /**
     * Boxed Boolean, so an unset value stays null rather than defaulting to false.
     */
    private Boolean published;
    private String category;

    private String abstractContent;
    private CreateCopyrightIPDmDto copyright;
    private List<CreateParagraphIPDmDto> paragraphs;

    private List<String> tags;
    private List<String> languages;
    private String imageUrl;

    private String userManualUrl;
    private String faqsUrl;

    private String applicationVersion;
    private String applicationType;
    private String license;
    private String supportedOs;

    private CreateRepositoriesIPDmDto repositories;

    /**
     * LinkedHashMap keeps entries in insertion order, unlike a plain HashMap.
     */
    private LinkedHashMap<String, String> additionalFields;
    /**
     * Same LinkedHashMap type, so the links keep the order they were put in.
     */
    private LinkedHashMap<String, String> externalLinks;
    private List<CreateButtonIPDmDto> buttons;
}
