/*
 * Returns a document's metadata as an id plus a free-form map of named fields, built through the
 * Lombok builder or the all-arguments constructor and described for OpenAPI by the Schema
 * annotations.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Schema(name = "OutputDocumentMetadataDto", description = "Output DTO representing document metadata")
@Builder
@AllArgsConstructor
public class OutputDocumentMetadataDto {

    @Schema(description = "Metadata id", example = "3ca8a207-48a0-45ef-85be-d525d80585b1")
    private UUID id;

    /**
     * Values are plain Objects, so one entry may hold a string, a number or a nested map, as the
     * example shows.
     */
    @Schema(description = "Metadata fields.", example = """
            {
              "field1": "A STRING",
              "field2": 12345,
              "field3": {
                "subfield1": "AAA",
                "subfield2": "BBB"
              }
            }
            """)
    private Map<String, Object> fields;
}
