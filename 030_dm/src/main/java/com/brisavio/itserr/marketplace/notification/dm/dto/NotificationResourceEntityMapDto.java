/*
 * Holds three string fields that together identify the entity a notification points to; Lombok's
 * @Data generates getters, setters, equals and hashCode over all three.
 */
package com.brisavio.itserr.marketplace.notification.dm.dto;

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
@Schema(name = "NotificationResourceEntityMapDto",
        description = "Data Transfer Object containing URI and resource details used for notification redirection")
public class NotificationResourceEntityMapDto {

    /**
     * Kept as a String, so non-numeric identifiers fit as well as the numeric example.
     */
    @Schema(description = "Unique identifier of the entity associated with the notification",
            example = "12345")
    private String id;

    @Schema(description = "Type of the resource (e.g., document, project, catalog)",
            example = "document")
    private String resourceType;

    /**
     * Set independently of resourceType, and the two may carry the same value, as their examples
     * show.
     */
    @Schema(description = "Type of the associated entity (e.g., document, project, catalog)",
            example = "document")
    private String entityType;

}
