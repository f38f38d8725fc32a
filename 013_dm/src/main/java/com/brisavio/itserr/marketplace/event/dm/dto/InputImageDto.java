/*
 * Image attached to an event, given as an identifier plus a public URL. When the image is present
 * and validated, both fields are required.
 */
package com.brisavio.itserr.marketplace.event.dm.dto;

import com.brisavio.itserr.marketplace.event.dm.util.DomainConstants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@SuperBuilder
@AllArgsConstructor
@Schema(name = "InputImageDto", description = "DTO for image")
public class InputImageDto {

    @Schema(description = "The document ID of the image", example = "fd4d1ff4-16c5-4468-83fc-454881f73134")
    @NotNull
    private UUID id;

    @Schema(description = "Public URL of the image", example = "https://example.com/images/tech-conference-2025.jpg")
    @NotBlank
    @Size(max = DomainConstants.MEDIUM_TEXT_LENGTH)
    private String url;
}
