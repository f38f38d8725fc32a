/*
 * Carries one expertise entry of a user profile out to API responses, with its own and its label's
 * identifiers, a display name, an endorsement count and the endorsement entries themselves.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok generates accessors, equals/hashCode, an all-fields constructor and a builder but no
 * empty constructor; fields left unset on the builder stay null.
 */
@Data
@Builder
@AllArgsConstructor
@Schema(name = "OutputExpertiseDto", description = "Data Transfer Object representing a user's expertise output")
public class OutputExpertiseDto {

    @Schema(
            description = "Unique identifier of the expertise",
            example = "550e8400-e29b-41d4-a716-446655440000"
    )
    private UUID id;

    @Schema(
            description = "Unique identifier of the label",
            example = "550e8400-e29b-41d4-a716-446655440000"
    )
    private UUID labelId;

    @Schema(
            description = "Display name of the expertise (e.g., skill name)",
            example = "Java Development"
    )
    private String displayName;

    /**
     * Held apart from the endorsements list below; nothing in this class derives it from that
     * list's size.
     */
    @Schema(
            description = "Number of endorsements received for this expertise",
            example = "42"
    )
    private Integer endorsementCount;

    @Schema(description = "Areas of Expertise")
    private List<OutputEndorsementDto> endorsements;

}
