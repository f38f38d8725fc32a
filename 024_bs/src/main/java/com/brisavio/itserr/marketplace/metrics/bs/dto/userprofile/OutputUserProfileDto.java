package com.brisavio.itserr.marketplace.metrics.bs.dto.userprofile;

import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A user profile, as user-profile-dm returns it.
 */
@Data
@NoArgsConstructor
public class OutputUserProfileDto {
    private UUID id;
    private String firstName;
    private String lastName;
    private String email;
}
