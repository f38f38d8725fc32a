/*
 * Holds the optional fields a client may send to change a user profile: image link, CV details,
 * language, email consent, home panel visibility and theme. Lombok generates accessors,
 * equals/hashCode, a builder and an all-arguments constructor, and the Swagger annotations
 * document each field.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import java.net.URI;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Schema(name = "PatchUserProfileDto", description = "DTO for patching user profile details")
@Builder
@Data
@AllArgsConstructor
public class InputPatchUserProfileDto {
  @Schema(description = "Link of the image of user", example = "https://imageLink")
  @Size(max = 255, message = "field length must be between {min} and {max}")
  URI imageUri;

  @Schema(description = "CV details of the user")
  InputCVDto inputCVDto;

  @Schema(description = "User preferred language", example = "EN")
  String language;

  /**
   * Both flags use boxed Boolean, so each can be null as well as true or false, unlike a primitive
   * that would default to false.
   */
  @Schema(description = "Consent to receive notifications via email", example = "true")
  Boolean emailConsent;

  @Schema(description = "Whether to show home panel or not", example = "false")
  Boolean hidePanel;

  @Schema(description = "App theme of the user profile", example = "LIGHT")
  AppTheme appTheme;
}
