/*
 * Pairs an image's stored document id with the URL used to display it in event responses.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Schema(name = "OutputImageDto", description = "DTO for image")
public class OutputImageDto {

    /**
     * The id refers to the stored document, while url is what a client loads to display the image.
     */
    @Schema(description = "The document ID of the image")
    private UUID id;

    @Schema(description = "Public URL of the image")
    private String url;
}
