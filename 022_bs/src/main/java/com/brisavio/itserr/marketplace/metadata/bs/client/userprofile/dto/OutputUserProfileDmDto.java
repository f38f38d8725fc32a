package com.brisavio.itserr.marketplace.metadata.bs.client.userprofile.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user profile as user-profile-dm sends it; only what the creator's profile shows.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputUserProfileDmDto {

    private UUID id;
    private String firstName;
    private String lastName;
    private String email;
    private String orcid;
    private String preferredUsername;
    private String imageUrl;
}
