package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import java.net.URI;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The fields of a profile to change; null ones are left as they are.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputPatchUserProfileDto {

    private URI imageUri;
    private InputCVDto inputCVDto;
    private String language;
    private Boolean emailConsent;
    private Boolean hidePanel;
    private String appTheme;
}
