/*
 * Holds one expertise of a user profile: a label id, its display name and an endorsement count.
 */
package com.brisavio.itserr.marketplace.search.dm.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An expertise of a user profile.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileExpertiseDto {
    private String labelId;
    private String displayName;
    /**
     * Boxed, so an absent count is null, not zero.
     */
    private Integer endorsementCount;
}
