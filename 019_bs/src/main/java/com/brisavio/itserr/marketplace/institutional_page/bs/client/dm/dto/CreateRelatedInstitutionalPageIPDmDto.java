/*
 * Lombok data holder with the UUID of an institutional page and the UUID and name of a workspace
 * folder, built by builder or all-args constructor, with no no-args constructor.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class CreateRelatedInstitutionalPageIPDmDto {
    private UUID institutionalPageId;
    private UUID workspaceFolderId;
    private String workspaceFolderName;
}
