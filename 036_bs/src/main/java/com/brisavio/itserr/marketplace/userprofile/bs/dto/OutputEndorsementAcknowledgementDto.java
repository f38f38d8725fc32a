/*
 * Returns a saved endorsement as flat fields: ids of the endorsement, both users and the
 * expertise, two Instant timestamps, and descriptive person and expertise strings. Every field is
 * an object type, so any of them may be null.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import java.time.Instant;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The endorsement just saved, with the endorser's details.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputEndorsementAcknowledgementDto {

    private UUID id;
    private Instant creationTime;
    private Instant updateTime;
    private UUID endorserId;
    private UUID expertiseId;
    private String firstName;
    private String lastName;
    private String preferredUsername;
    private String email;
    private String imageUrl;
    private String shortBio;
    private UUID endorsedId;
    private String expertiseDisplayName;
}
