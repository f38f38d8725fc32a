/*
 * Holds a reference to another institutional page by id, name, workspace folder and category, used
 * for both the parent and the children of a page.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The parent or a child of an institutional page.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class RelatedInstitutionalPageDto {
    private String institutionalPageId;
    private String institutionalPageName;
    private String workspaceFolderId;
    private String category;
}
