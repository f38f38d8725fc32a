/*
 * Request body for a new workspace folder; hidden is a primitive, so it is false unless set.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** A new workspace folder. */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CreateFolderWorkspaceBsDto {
    private String name;
    private String description;
    private boolean hidden;
}
