/*
 * Location input that only extends the dm-layer class with the same simple name, without adding
 * any fields.
 */
package com.brisavio.itserr.marketplace.event.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * The Schema annotation gives it the name InputLocationDto in the OpenAPI documentation.
 */
@SuperBuilder
@NoArgsConstructor
@ToString(callSuper = true)
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(name = "InputLocationDto", description = "DTO for creating a location")
public class InputLocationDto extends com.brisavio.itserr.marketplace.event.dm.dto.InputLocationDto {

}
