/*
 * Lombok value holder that pairs a document id with an optional public URI; equality and toString
 * cover both fields.
 */
package com.brisavio.itserr.marketplace.event.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.net.URI;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@ToString
@EqualsAndHashCode
@Schema(name = "OutputPublicImageDto", description = "Represents an image document that can be accessed publicly")
public class OutputPublicImageDto {
    @Schema(description = "Document Id", example = "123e4567-e89b-12d3-a456-426614174000")
    private String id;
    /**
     * May be null when an update reuses an existing image document, so readers must check it
     * before using the link.
     */
    @Schema(description = "Public Link (can be null in case of update if new image document was not created)")
    private URI publicLink;
}
