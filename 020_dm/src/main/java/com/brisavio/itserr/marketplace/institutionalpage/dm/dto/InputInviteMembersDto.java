/*
 * Describes one invitation request: the user IDs to invite, whether they join as wp leaders, and
 * an optional message that applies to all of them; constraints are checked by Bean Validation.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import com.brisavio.itserr.marketplace.institutionalpage.dm.util.Constants;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Schema(name = "InputInviteMembersDto", description = "Input DTO for inviting users to join the InstitutionalPage as members")
@AllArgsConstructor
@Builder
@Data
public class InputInviteMembersDto {

    @Schema(description = "IDs of users to be invited to contribute to the institutional page", example = "[\"33333333-aaaa-1111-0000-000000000000\",\"33333333-aaaa-2222-0000-000000000000\"]")
    @Size(min = 1, message = "Field length must be between {min} and {max}")
    private List<@NotNull(message = "Required field") UUID> userIds;

    @Schema(description = "Indicate if the user should be added as wp leader", example = "false")
    @NotNull
    private Boolean wpLeader;

    /**
     * Optional; a null message passes and a present one may be at most MAX_MEDIUM_TEXT_LENGTH
     * characters.
     */
    @Schema(description = "The invitation message", example = "Please join as a member")
    @Size(max = Constants.MAX_MEDIUM_TEXT_LENGTH, message = "Field length must be between {min} and {max}")
    private String message;
}
