/*
 * Answer carrying the id and name of a new workspace document.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.client.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The workspace document just created.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputCreatedDocumentDto {

    /**
     * A workspace id kept as a String, not a UUID.
     */
    private String id;
    private String name;
}
