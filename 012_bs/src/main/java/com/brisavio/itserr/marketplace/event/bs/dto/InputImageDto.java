/*
 * Image input that reuses the dm-layer DTO with the same name unchanged, adding no fields or
 * logic.
 */
package com.brisavio.itserr.marketplace.event.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * The no-args constructor sits alongside the SuperBuilder, so instances can be built empty and
 * filled through the inherited setters.
 */
@SuperBuilder
@NoArgsConstructor
@ToString(callSuper = true)
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(name = "InputImageDto", description = "DTO for image")
public class InputImageDto extends com.brisavio.itserr.marketplace.event.dm.dto.InputImageDto {

}
