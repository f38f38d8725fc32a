/*
 * Carries an image reference inside a request, an id plus a URL, validated so that a missing id, a
 * blank URL or a URL over 255 characters is rejected; Lombok generates the accessors, equality and
 * a builder.
 */
package com.brisavio.itserr.marketplace.news.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "InputImageDto", description = "DTO for image")
public class InputImageDto {

    @Schema(description = "The document ID of the image",
            example = "123e4567-e89b-12d3-a456-426614174002")
    @NotNull(message = "required field")
    private UUID id;

    @Schema(description = "Public URL of the image",
            example = "https://example.com/images/tech-conference-2025.jpg")
    @NotBlank(message = "required field")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String url;

    @Override
    public String toString() {
        return "InputImageDto(id=" + id + ", url=" + url + ")";
    }
}
