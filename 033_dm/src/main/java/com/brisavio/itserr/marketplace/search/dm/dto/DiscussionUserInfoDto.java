/*
 * Carries the discussion creator's identity, contact and profile fields as plain strings. Lombok
 * generates accessors, a builder and both constructors, and JSON fields the class does not declare
 * are ignored when read.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The creator of a discussion.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscussionUserInfoDto {
    private String id;
    private String firstName;
    private String lastName;
    private String email;
    private String imageUrl;
    private String shortBio;
    private String orcid;
}
