/*
 * The additional data of a profile message: the profile UUID, the name, email and image strings,
 * and three primitive flags that read false when unset.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The profile details carried by a profile event.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserProfileMessagingAdditionalDataDto {

    private UUID profileId;
    private String firstName;
    private String lastName;
    private String email;
    private String imageUrl;
    private boolean publicProfile;
    private boolean disabled;
    private boolean deleted;
}
