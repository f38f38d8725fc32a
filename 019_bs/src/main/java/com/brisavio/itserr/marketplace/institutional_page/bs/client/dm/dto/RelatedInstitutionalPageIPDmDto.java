/*
 * Data carrier pairing a page id and name with its workspace folder, category and membership flag.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class RelatedInstitutionalPageIPDmDto {

    private UUID institutionalPageId;

    private String institutionalPageName;

    private UUID workspaceFolderId;

    private String workspaceFolderName;

    private String category;

    /**
     * Being a boxed Boolean, this may be null, and Lombok names its accessors getIsMember and
     * setIsMember.
     */
    private Boolean isMember;
}
