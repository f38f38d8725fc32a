package com.brisavio.itserr.marketplace.userprofile.bs.client.dto;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The work-package leader flag to set on projects of profiles; projectIdIds is the data manager's name.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InputPatchUserProfileProjectDto {

    @NotEmpty
    private List<UUID> userIds;
    @NotEmpty
    private List<UUID> projectIdIds;
    private Boolean wpLead;
}
