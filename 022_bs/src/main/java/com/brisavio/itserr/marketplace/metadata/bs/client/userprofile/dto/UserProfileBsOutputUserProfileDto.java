package com.brisavio.itserr.marketplace.metadata.bs.client.userprofile.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user profile as user-profile-bs sends it; only its id is read.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserProfileBsOutputUserProfileDto {

    private UUID id;
}
