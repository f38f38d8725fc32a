/*
 * Program input that inherits everything from the dm-layer InputProgramDto and declares nothing of
 * its own.
 */
package com.brisavio.itserr.marketplace.event.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * toString calls the parent's toString, so the printed text shows the inherited program fields.
 */
@SuperBuilder
@NoArgsConstructor
@ToString(callSuper = true)
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(name = "InputProgramDto", description = "DTO for program")
public class InputProgramDto extends com.brisavio.itserr.marketplace.event.dm.dto.InputProgramDto {

}
