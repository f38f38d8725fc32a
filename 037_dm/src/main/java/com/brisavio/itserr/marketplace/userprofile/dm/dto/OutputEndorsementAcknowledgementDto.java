/*
 * Carries an endorsement just saved back to the caller: its own id and timestamps, the endorser's
 * id and profile details, and which profile and expertise were endorsed. Lombok supplies
 * accessors, a builder and both constructors. The all-arguments constructor takes the fields in
 * declaration order, so moving a field changes its parameters.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.ZonedDateTime;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The endorsement just saved, with the endorser's details, the endorsed profile and the expertise.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputEndorsementAcknowledgementDto", description = "DTO acknowledging an endorsement")
public class OutputEndorsementAcknowledgementDto {

    @Schema(description = "Id of the endorsement")
    private UUID id;
    /**
     * Both timestamps stay null unless the builder or a setter fills them.
     */
    private ZonedDateTime creationTime;
    private ZonedDateTime updateTime;
    @Schema(description = "Id of the endorsing user")
    private UUID endorserId;
    @Schema(description = "Id of the endorsed expertise")
    private UUID expertiseId;
    private String firstName;
    private String lastName;
    private String preferredUsername;
    private String email;
    private String imageUrl;
    private String shortBio;
    @Schema(description = "Id of the endorsed user profile")
    private UUID endorsedId;
    private String expertiseDisplayName;
}
