/*
 * Validated body for taking one project off several profiles.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.client.dto;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A project to remove from profiles.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputRemoveProjectFromUserProfilesDto {

    /**
     * Null or empty fails validation, so each request names at least one profile.
     */
    @NotEmpty
    private List<UUID> userIds;
    /**
     * One project per request; null fails validation.
     */
    @NotNull
    private UUID projectId;
}
