/*
 * Carries the full replacement details of a profile, validated as one tree: the @Valid fields pass
 * validation into the CV, working location, expertises, references and preferences. Unlike the
 * creation request it has no folder id and no emailConsent.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The full new details of a profile.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputUpdateUserProfileDto {

    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String imageUrl;
    @Valid
    private InputCVDto cv;
    private String orcid;
    /**
     * The primitive booleans here and below default to false, so an omitted one arrives as false,
     * not as absent.
     */
    private boolean openToCollaboration;
    private boolean showPublicEmail;
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String personalWebsite;
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String linkedinProfile;
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String socialProfile;
    /**
     * The limit is inclusive: a 1000-character bio passes and 1001 characters fail.
     */
    @Size(max = 1000, message = "Bio must be less than 1000 characters")
    private String shortBio;
    @Valid
    private InputWorkingLocationDto workingLocation;
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String organizationAffiliation;
    private List<String> ssd;
    @Valid
    private List<InputExpertiseDto> expertises;
    @Valid
    private InputReferenceDto references;
    @NotBlank
    private String language;
    private boolean publicProfile;
    private List<String> interests;
    @Valid
    private InputUserPreferenceDto preferences;
    private String appTheme;
}
