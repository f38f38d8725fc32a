/*
 * Carries a full user profile hit out of the search API, with location, expertises and projects as
 * nested DTOs and a relevance score.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.Instant;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An indexed user profile.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputUserProfileDto {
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
     * Boxed Boolean that may be null, while publicProfile is a primitive that defaults to false
     * when unset.
     */
    private Boolean openToCollaboration;
    /**
     * Lombok names the getter isPublicProfile because the field is a primitive boolean.
     */
    private boolean publicProfile;
    private LocationDto workingLocation;
    private List<UserProfileExpertiseDto> expertises;
    private List<UserProfileProjectDto> projects;
    private Instant creationTime;
    private Instant updateTime;
    private Double score;
}
