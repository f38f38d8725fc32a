/*
 * Holds the user-profile data that is shown for a creator or last editor.
 */
package com.brisavio.itserr.marketplace.metadata.bs.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The profile of a metadata's creator or last editor.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputUserProfileDto {

    /**
     * Holds the user's id, which is used to look up the profile.
     */
    private UUID id;
    private String firstName;
    private String lastName;
    private String email;
    private String orcid;
    private String preferredUsername;
    private String imageUrl;
}
