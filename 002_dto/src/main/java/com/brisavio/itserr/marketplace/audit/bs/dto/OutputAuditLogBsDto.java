/*
 * Business-layer response type for an audit log. It declares no fields and carries only the
 * inherited output DTO's data.
 */
package com.brisavio.itserr.marketplace.audit.bs.dto;

import com.brisavio.itserr.marketplace.audit.dm.dto.OutputAuditLogDto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Schema(name = "OutputAuditLogDto", description = "DTO representing a AuditLog in responses")
public class OutputAuditLogBsDto extends OutputAuditLogDto {
}
