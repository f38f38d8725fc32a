package com.brisavio.itserr.marketplace.usercommunication.dm.client.dto.userprofile;

import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The fields read from the user profile service's profiles.
 */
@NoArgsConstructor
@Data
public class OutputUserProfileDmDto {
    private UUID id;
    private String firstName;
    private String lastName;
    private String imageUrl;
}
