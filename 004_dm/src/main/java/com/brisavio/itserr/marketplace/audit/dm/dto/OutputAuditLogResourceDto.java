/*
 * Resource part of an audit log response, with the same five string fields as
 * InputAuditLogResourceDto. Status and category are declared in swapped order, which JSON binding
 * by name ignores.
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
@Schema(name = "OutputAuditLogResourceDto", description = "The resource on which the audited event was triggered")
public class OutputAuditLogResourceDto {
    private String id;
    private String name;
    private String title;
    private String category;
    private String status;
}
