package com.brisavio.itserr.marketplace.discussion.bs.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Who wrote a discussion, a thread or a reaction, from the user's profile.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserInfoDTO {
    private UUID id;
    private String preferredUsername;
    private String firstName;
    private String lastName;
    private String email;
    private String imageUrl;
    private String shortBio;
    private String orcid;
}
