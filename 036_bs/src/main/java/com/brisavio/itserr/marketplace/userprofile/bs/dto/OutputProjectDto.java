/*
 * Describes a project in responses: its id and display name, work package code, root project and
 * whether the user leads it. Lombok adds accessors, value equality over every field and a builder.
 * With no no-argument constructor, instances come from the builder or from the all-arguments
 * constructor, whose parameters follow field order.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Schema(
        name = "InputProjectDto",
        description = "DTO for project details"
)
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor
public class OutputProjectDto {

    @Schema(
            description = "Project Id", example = "550e8400-e29b-41d4-a716-446655440000"
    )
    private UUID projectId;

    @Schema(
            description = "display name", example = "WP3 - TRS"
    )
    private String displayName;

    @Schema(
            description = "Work package code", example = "wp3"
    )
    private String wp;

    @Schema(
            description = "Root Project Id", example = "550e8400-e29b-41d4-a716-446655441111"
    )
    private UUID rootProjectId;

    @Schema(
            description = "Root project display name", example = "WP3 - TRS"
    )
    private String rootProjectDisplayName;

    /**
     * Boxed, so null stays distinct from false; Lombok names the getter getWpLead.
     */
    @Schema(
            description = "leader of the work project", example = "false"
    )
    private Boolean wpLead;
}
