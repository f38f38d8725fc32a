package com.brisavio.itserr.marketplace.event.bs.client.dto.userprofile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user profile as the user profile data manager answers it (only the read fields).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutputUserProfileDmDto {
    private UUID id;
    private String firstName;
    private String lastName;
    private String email;
    private String orcid;
    private String imageUrl;
}
