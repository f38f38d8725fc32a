/*
 * Reads only the id and name of the workspace answer and ignores other JSON fields; the id is a
 * String, as in FolderDto.
 */
package com.brisavio.itserr.marketplace.event.bs.client.dto.workspace;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The caller's workspace (its root folder).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkspaceDto {
    private String id;
    private String name;
}
