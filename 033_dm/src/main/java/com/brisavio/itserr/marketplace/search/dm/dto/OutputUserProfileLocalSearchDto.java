/*
 * Carries a user profile for a local search page or the expert list; it is OutputUserProfileDto
 * without preferredUsername, ssd, interests, publicProfile and the timestamps.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user profile in a local search page or among the experts.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputUserProfileLocalSearchDto {
    private String id;
    private String firstName;
    private String lastName;
    private String email;
    private String orcid;
    private String imageUrl;
    private String shortBio;
    private String organizationAffiliation;
    private Boolean openToCollaboration;
    private LocationDto workingLocation;
    /**
     * Each entry carries a label id, display name and endorsement count.
     */
    private List<UserProfileExpertiseDto> expertises;
    private List<UserProfileProjectDto> projects;
    /**
     * Boxed, so null when unset.
     */
    private Double score;
}
