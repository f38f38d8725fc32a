/*
 * Item of a workspace folder, either a document or a subfolder, as listed by the folder-content
 * endpoint. Flags typed Boolean can be null when the source leaves them out, while the primitive
 * booleans read as false.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import java.time.Instant;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Schema(name = "OutputWorkspaceItemDto", description = "Output DTO of an item (folder or document) of the workspace")
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputWorkspaceItemDto {
    /**
     * Workspace ids are plain strings here, unlike the UUID ids of the institutional page DTOs.
     */
    private String id;
    private Boolean isFolder;
    private String uploadType;
    private Boolean isShareable;
    private Boolean isRootShareFolder;
    private Boolean isDeletable;
    private String folderUserPermission;
    /**
     * The folder listing filters out items named like the page's stored image, so they never reach
     * clients.
     */
    private String name;
    private String path;
    private String parentId;
    private String parentPath;
    private String primaryType;
    private boolean trashed;
    private boolean externalManaged;
    private boolean shared;
    private boolean locked;
    private boolean publicItem;
    private String title;
    private String description;
    private String lastModifiedBy;
    private Instant lastModificationTime;
    private Instant creationTime;
    private String owner;
    private String lastAction;
    private boolean hidden;
    private String privilege;
    private boolean vreFolder;
    private String displayName;
    private String value;
    private OutputDocumentMetadataDto metadata;
    private Long size;
}
