/*
 * The full profile as returned: identity and contact strings, a folder UUID, and nested CV,
 * location, expertise, reference, project and preference objects. It also holds ZonedDateTime
 * timestamps and plain flags.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user profile.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputUserProfileDto {

    private UUID id;
    private String firstName;
    private String lastName;
    private String email;
    private String preferredUsername;
    private UUID userProfileFolderId;
    private String imageUrl;
    private List<OutputProjectDto> projects;
    private OutputCVDto cv;
    private String orcid;
    /**
     * Every primitive boolean here, through deleted, is false when a builder or the no-argument
     * constructor leaves it unset.
     */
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
    /**
     * ZonedDateTime keeps a zone with each timestamp, unlike the Instant used by the endorsement
     * acknowledgement.
     */
    private ZonedDateTime creationTime;
    private ZonedDateTime updateTime;
    private String language;
    private boolean publicProfile;
    private List<String> interests;
    private boolean emailConsent;
    private OutputUserPreferenceDto preferences;
    private boolean hidePanel;
    private String appTheme;
    private boolean disabled;
    private boolean deleted;
}
