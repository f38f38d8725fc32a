/*
 * Extends the data-model event output with user profile objects for the planner and maintainer,
 * while keeping the raw institutional page, planner and maintainer ids out of JSON. Jackson
 * ignores those three names in both directions and skips any unknown property when reading. The
 * OpenAPI schema marks the same three as write-only, so documented responses omit them.
 */
package com.brisavio.itserr.marketplace.event.bs.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.media.SchemaProperties;
import io.swagger.v3.oas.annotations.media.SchemaProperty;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(
        name = "OutputEventDto",
        description = "DTO representing a event in responses"
)
@SchemaProperties({
        // Documents subscribedParticipants as OutputSubscribedParticipantDto entries rather than
        // leaving the type to be inferred.
        @SchemaProperty(
                name = "institutionalPageIds",
                schema = @Schema(accessMode = Schema.AccessMode.WRITE_ONLY)
        ),
        @SchemaProperty(
                name = "subscribedParticipants",
                schema = @Schema(implementation = OutputSubscribedParticipantDto.class)
        ),
        @SchemaProperty(
                name = "eventPlannerId",
                schema = @Schema(accessMode = Schema.AccessMode.WRITE_ONLY)
        ),
        @SchemaProperty(
                name = "maintainerId",
                schema = @Schema(accessMode = Schema.AccessMode.WRITE_ONLY)
        )
})
@JsonIgnoreProperties(value = {"institutionalPageIds", "eventPlannerId", "maintainerId"}, ignoreUnknown = true)
public class OutputEventDto extends com.brisavio.itserr.marketplace.event.dm.dto.OutputEventDto {
    // Profile object sent in responses while the planner id stays hidden.
    @Schema(description = "The event planner user details")
    private OutputUserProfileDto eventPlanner;
    // Sent in responses while the maintainer id stays hidden.
    @Schema(description = "The maintainer details")
    private OutputUserProfileDto maintainer;
}
