/*
 * Image reference as news-dm answers it: the document id and public URL that the request side
 * requires. The detailed news answer reuses this type unchanged.
 */
package com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputImageDto", description = "DTO representing a image in responses")
public class OutputImageDto {

    @Schema(description = "The document ID of the image", example = "123e4567-e89b-12d3-a456-426614174002")
    private UUID id;

    @Schema(description = "Public URL of the image", example = "https://example.com/images/tech-conference-2025.jpg")
    private String url;
}
