/*
 * Request body for a user profile upsert, covering identity, contact, affiliation, research areas
 * and interests, working location, expertises and projects, and two instants.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.Instant;
import java.util.List;

import jakarta.validation.constraints.NotBlank;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user profile to index, as the user profile service sends it.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class InputUserProfileDto {
    @NotBlank
    private String id;
    private String firstName;
    private String lastName;
    private String email;
    private String preferredUsername;
    private String orcid;
    private String imageUrl;
    private String shortBio;
    private String organizationAffiliation;
    private List<String> ssd;
    private List<String> interests;
    /**
     * openToCollaboration is a Boolean and can stay null when absent. publicProfile, below, is a
     * primitive that defaults to false when the JSON omits it.
     */
    private Boolean openToCollaboration;
    private boolean publicProfile;
    private LocationDto workingLocation;
    private List<UserProfileExpertiseDto> expertises;
    private List<UserProfileProjectDto> projects;
    private Instant creationTime;
    private Instant updateTime;
}
