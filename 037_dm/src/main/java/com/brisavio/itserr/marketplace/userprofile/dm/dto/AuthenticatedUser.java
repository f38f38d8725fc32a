package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The signed-in user, as the bearer token describes them: the subject is the id of their profile.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AuthenticatedUser {

    private UUID id;
    private String firstName;
    private String lastName;
    private String email;
    private String preferredUsername;
}
