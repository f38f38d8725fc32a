package com.brisavio.itserr.marketplace.userprofile.bs.bean;

import java.time.Instant;
import java.util.Set;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A new resource (a profile or a catalog item) and the users whose interests it matches.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserProfileInterests {

    private UUID id;
    private String name;
    private String title;
    private String category;
    private Instant timestamp;
    private Set<UUID> notifyUserIds;
}
