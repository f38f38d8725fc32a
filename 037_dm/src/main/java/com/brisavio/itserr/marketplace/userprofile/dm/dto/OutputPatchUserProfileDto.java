/*
 * Returns the state of a user profile after a patch: image link, CV details, preferred language,
 * email consent, home-panel visibility and theme, with Lombok-generated accessors, both
 * constructors and a builder.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.Size;

import java.net.URI;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Schema(name = "PatchUserProfileDto", description = "DTO for patching user profile details")
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class OutputPatchUserProfileDto {
    /**
     * The size limit only applies where Bean Validation runs on this object; its message cites
     * {min}, which is 0 because only max is set.
     */
    @Schema(description = "Link of the image of user", example = "https://imageLink")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    URI imageUri;
    @Schema(description = "CV details of the user")
    OutputCVDto outputCVDto;
    @Schema(description = "User preferred language", example = "EN")
    String language;
    /**
     * Boolean wrappers let null mean no value, distinct from false.
     */
    @Schema(description = "Consent to receive notifications via email", example = "true")
    Boolean emailConsent;
    @Schema(description = "Whether to show home panel or not", example = "false")
    Boolean hidePanel;
    @Schema(description = "App theme of the user profile", example = "LIGHT")
    String appTheme;
}
