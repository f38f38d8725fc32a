/*
 * Request body holding usernames for a profile lookup.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.client.dto;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The usernames of the profiles to find.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputFindUserProfilesByPrincipalsDto {

    /**
     * Validation rejects a null or empty list; blank entries inside it are not checked.
     */
    @NotEmpty
    private List<String> principals;
}
