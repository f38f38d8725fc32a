/*
 * A workspace folder or document as the workspace service returns it in JSON. The boxed Boolean
 * flags and the size stay null when the JSON omits them. Primitive flags such as trashed and
 * hidden read false in that case, so a missing value cannot be told apart from false.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto;

import java.time.Instant;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** A folder or document of the workspace service. */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputItemDtoWorkspaceBsDto {
    private String id;
    private Boolean isFolder;
    private String uploadType;
    private Boolean isShareable;
    private Boolean isRootShareFolder;
    private Boolean isDeletable;
    private String folderUserPermission;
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
    /**
     * Both times are Instants, so they bind only from values that carry a zone or offset, such as
     * an ISO text with Z.
     */
    private Instant lastModificationTime;
    private Instant creationTime;
    private String owner;
    private String lastAction;
    private boolean hidden;
    private String privilege;
    private boolean vreFolder;
    private String displayName;
    private String value;
    private OutputMetadataWorkspaceBsDto metadata;
    private Long size;
}
