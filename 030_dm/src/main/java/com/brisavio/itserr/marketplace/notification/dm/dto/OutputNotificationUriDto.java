/*
 * Describes where a notification should redirect: the target entity's identifier, type, status and
 * view, all as strings. With NON_NULL inclusion, Jackson leaves any null field out of the JSON, so
 * clients receive only the fields that were set.
 */
package com.brisavio.itserr.marketplace.notification.dm.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Data Transfer Object (DTO) containing the URI and resource details used for notification redirection.
 */
@Data
@AllArgsConstructor
@Builder
@Schema(name = "OutputNotificationUriDto",
        description = "Data Transfer Object containing URI and resource details used for notification redirection")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OutputNotificationUriDto {

    @Schema(description = "Unique identifier of the entity associated with the notification",
            example = "12345")
    private String entityId;

    @Schema(description = "Type of the associated entity (e.g., document, project, catalog)",
            example = "document")
    private String entityType;

    /**
     * Free text rather than an enum, so this class accepts any status string without checking it.
     */
    @Schema(description = "Status of the associated entity (e.g., draft, approved)",
            example = "approved")
    private String entityStatus;

    /**
     * When this is null it is dropped from output, so clients see the key absent rather than set
     * to null.
     */
    @Schema(description = "View of the associated entity (e.g., moderator, personal)",
            example = "personal")
    private String entityView;

}
