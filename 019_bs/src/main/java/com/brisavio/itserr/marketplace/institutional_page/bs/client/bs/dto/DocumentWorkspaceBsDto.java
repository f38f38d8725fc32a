/*
 * A workspace document; createFile uses its id to address the content upload.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** A workspace document. */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DocumentWorkspaceBsDto {
    private UUID id;
    private String name;
}
