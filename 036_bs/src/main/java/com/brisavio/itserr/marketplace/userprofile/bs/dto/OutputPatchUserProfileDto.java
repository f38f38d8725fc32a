/*
 * Returns the patchable profile fields, with the CV nested as an OutputCVDto. The flags are boxed
 * Booleans, so every field, flags included, can be null.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import java.net.URI;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The changeable fields of a profile after a patch.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputPatchUserProfileDto {

    private URI imageUri;
    private OutputCVDto outputCVDto;
    private String language;
    private Boolean emailConsent;
    private Boolean hidePanel;
    private String appTheme;
}
