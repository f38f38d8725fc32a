/*
 * An id plus an open map of metadata fields, with Lombok accessors, a builder and both
 * constructors.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.bs.dto;

import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/** The metadata of a workspace document. */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputMetadataWorkspaceBsDto {
    private UUID id;
    /**
     * Values are untyped, so nested JSON arrives as Jackson's default lists and maps.
     */
    private Map<String, Object> fields;
}
