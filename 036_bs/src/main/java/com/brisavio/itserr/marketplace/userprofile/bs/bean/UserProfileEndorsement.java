/*
 * Mutable holder for an endorsement of a user profile, with a Lombok builder, accessors, value
 * equality and toString; it serves as the payload of UserProfileEndorsementApplicationEvent.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.bean;

import java.time.Instant;
import java.util.Set;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class UserProfileEndorsement {
    private UUID id;
    private String name;
    private String title;
    private Set<UUID> notifyUserIds;

    private UUID expertiseId;
    private String expertiseDisplayName;
    
    private Instant timestamp;
}
