/*
 * Holds a profile as user-profile-dm returns it. UserProfileMapper copies these same-named fields
 * into UserInfoDTO for the author shown on discussions, threads and reactions.
 */
package com.brisavio.itserr.marketplace.discussion.bs.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The fields of a user-profile-dm profile that the discussions use.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputUserProfileDto {
    private UUID id;
    private String preferredUsername;
    private String firstName;
    private String lastName;
    private String email;
    private String imageUrl;
    private String shortBio;
    private String orcid;
}
