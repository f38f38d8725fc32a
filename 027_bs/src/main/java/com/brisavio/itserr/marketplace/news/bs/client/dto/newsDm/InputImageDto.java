/*
 * Image reference inside news requests. A parent may leave the image null, but an image that is
 * given must carry both its document id and its URL.
 */
package com.brisavio.itserr.marketplace.news.bs.client.dto.newsDm;

import static com.brisavio.itserr.marketplace.news.bs.util.ValidationConstants.VALIDATION_ERROR_FIELD_LENGTH;
import static com.brisavio.itserr.marketplace.news.bs.util.ValidationConstants.VALIDATION_ERROR_REQUIRED_FIELD;
import static com.brisavio.itserr.marketplace.news.bs.util.ValidationConstants.VALIDATION_URL_LENGTH;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "InputImageDto", description = "DTO for image")
public class InputImageDto {

    /**
     * Only null is rejected; any UUID passes.
     */
    @Schema(description = "The document ID of the image", example = "123e4567-e89b-12d3-a456-426614174002")
    @NotNull(message = VALIDATION_ERROR_REQUIRED_FIELD)
    private UUID id;

    /**
     * NotBlank requires some non-whitespace text and Size caps the length; the form of the URL is
     * not checked.
     */
    @Schema(description = "Public URL of the image", example = "https://example.com/images/tech-conference-2025.jpg")
    @NotBlank(message = VALIDATION_ERROR_REQUIRED_FIELD)
    @Size(max = VALIDATION_URL_LENGTH, message = VALIDATION_ERROR_FIELD_LENGTH)
    private String url;
}
