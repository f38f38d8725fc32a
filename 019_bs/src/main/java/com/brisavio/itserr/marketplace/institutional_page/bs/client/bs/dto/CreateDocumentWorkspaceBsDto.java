/*
 * Request body that creates an empty workspace document; createFile sets only the name.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** A new workspace document without content. */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CreateDocumentWorkspaceBsDto {
    private String name;
    private String description;
}
