package com.brisavio.itserr.marketplace.audit.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * The user must carry an id or a username (checked by ValidInputCreateAuditLogDto).
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "InputAuditLogUserDto", description = "The user whose action triggered the event")
public class InputAuditLogUserDto {
    private UUID id;
    private String username;
    private String name;
}
