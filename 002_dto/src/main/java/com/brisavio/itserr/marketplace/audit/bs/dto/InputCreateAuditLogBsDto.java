/*
 * Business-layer input for creating an audit log. It declares no fields, so all its data comes
 * from the inherited input DTO.
 */
package com.brisavio.itserr.marketplace.audit.bs.dto;

import com.brisavio.itserr.marketplace.audit.dm.dto.InputCreateAuditLogDto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * With callSuper, equals, hashCode and toString cover the inherited fields, which are the only
 * ones this class has.
 */
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Schema(name = "InputCreateAuditLogDto", description = "DTO for creating AuditLog")
public class InputCreateAuditLogBsDto extends InputCreateAuditLogDto {
}
