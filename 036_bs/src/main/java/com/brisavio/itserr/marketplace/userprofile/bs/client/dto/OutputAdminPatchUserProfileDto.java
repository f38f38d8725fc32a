package com.brisavio.itserr.marketplace.userprofile.bs.client.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The publication flag of a profile after an admin patch.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OutputAdminPatchUserProfileDto {

    private Boolean publicProfile;
}
