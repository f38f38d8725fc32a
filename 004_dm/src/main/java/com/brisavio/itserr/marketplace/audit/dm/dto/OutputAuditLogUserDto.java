/*
 * User part of an audit log response: id, username and display name. Any of them may be null,
 * since the entity's user columns are all nullable.
 */
package com.brisavio.itserr.marketplace.audit.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputAuditLogUserDto", description = "The user whose action triggered the audited event")
public class OutputAuditLogUserDto {
    private UUID id;
    private String username;
    private String name;
}
