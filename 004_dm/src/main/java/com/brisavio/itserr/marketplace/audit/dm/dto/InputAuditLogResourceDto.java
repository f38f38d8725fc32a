/*
 * Resource part of a new audit log, made of plain strings with no validation annotations, so any
 * field may be null.
 */
package com.brisavio.itserr.marketplace.audit.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "InputAuditLogResourceDto", description = "The resource on which the event was triggered")
public class InputAuditLogResourceDto {
    /**
     * A String rather than a UUID, so ids of any format, such as r-1, are accepted.
     */
    private String id;
    private String name;
    private String title;
    private String status;
    private String category;
}
