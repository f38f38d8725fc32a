/*
 * Re-exposes the data-model update payload under this layer's package and OpenAPI schema name,
 * adding no fields; Lombok's superclass-aware builder, toString and equality include the inherited
 * fields.
 */
package com.brisavio.itserr.marketplace.event.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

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
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Schema(name = "InputUpdateEventDto", description = "DTO for updating event")
public class InputUpdateEventDto extends com.brisavio.itserr.marketplace.event.dm.dto.InputUpdateEventDto {
}
