/*
 * A wrapper around one UUID, so the id travels as a JSON object with an id field rather than as a
 * bare value.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** The caller's workspace: its root folder. */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class WorkspaceIdWorkspaceBsDto {
    private UUID id;
}
