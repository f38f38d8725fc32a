/*
 * Holds a registered author's profile id, names, email, ORCID and a LocationDto; news and event
 * DTOs list it.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An author with a user profile (news authors, event conductors).
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisteredAuthorDto {
    private String id;
    private String firstName;
    private String lastName;
    private String email;
    private String orcid;
    /**
     * Nested LocationDto, which may be null.
     */
    private LocationDto location;
}
