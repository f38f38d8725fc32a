/*
 * Flattens a user profile and its nested parts (projects, CV, working location, expertises,
 * references, preferences) into one response object. Lombok gives getters, setters, a builder and
 * both constructors. Every boolean is a primitive, so a profile built without setting one reports
 * false. Each list or nested object stays null, not empty, unless it is set.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user profile in responses.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputUserProfileDto", description = "DTO representing a user profile in responses")
public class OutputUserProfileDto {

    @Schema(description = "Unique identifier of the user profile (the user's id)", example = "550e8400-e29b-41d4-a716-446655440000")
    private UUID id;
    private String firstName;
    private String lastName;
    private String email;
    private String preferredUsername;
    private UUID userProfileFolderId;
    private String imageUrl;
    /**
     * Unlike the entity's projects list, this field has no builder default: a builder that never
     * sets projects leaves it null.
     */
    private List<OutputProjectDto> projects;
    private OutputCVDto cv;
    private String orcid;
    private boolean openToCollaboration;
    private boolean showPublicEmail;
    private String personalWebsite;
    private String linkedinProfile;
    private String socialProfile;
    private String shortBio;
    private OutputWorkingLocationDto workingLocation;
    private String organizationAffiliation;
    private List<String> ssd;
    private List<OutputExpertiseDto> expertises;
    private OutputReferenceDto references;
    private ZonedDateTime creationTime;
    private ZonedDateTime updateTime;
    private String language;
    private boolean publicProfile;
    private List<String> interests;
    private boolean emailConsent;
    /**
     * The theme preference also appears as the plain string appTheme below; they are separate
     * fields, and nothing here keeps them equal.
     */
    private OutputUserPreferenceDto preferences;
    private boolean hidePanel;
    @Schema(description = "App theme of the user profile", example = "LIGHT")
    private String appTheme;
    private boolean disabled;
    private boolean deleted;
}
