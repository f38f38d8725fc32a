/*
 * Describes one expertise of a user for output: its own id, the id of its label, a display name
 * and its endorsement count. Lombok supplies the accessors and the builder.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.dto.people;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
@Schema(name = "OutputExpertiseDto", description = "Data Transfer Object representing a user's expertise output")
public class OutputExpertiseDto {

    @Schema(description = "Unique identifier of the expertise", example = "550e8400-e29b-41d4-a716-446655440000")
    private UUID id;

    /**
     * This is separate from id, because the expertise and the label it points to each have their
     * own UUID.
     */
    @Schema(description = "Unique identifier of the label", example = "550e8400-e29b-41d4-a716-446655440000")
    private UUID labelId;

    @Schema(description = "Display name of the expertise (e.g., skill name)", example = "Java Development")
    private String displayName;

    /**
     * This is a boxed Integer, so it stays null when no count is set instead of defaulting to
     * zero.
     */
    @Schema(description = "Number of endorsements received for this expertise", example = "42")
    private Integer endorsementCount;
}
