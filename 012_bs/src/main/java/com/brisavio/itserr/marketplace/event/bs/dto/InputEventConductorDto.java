/*
 * Event conductor input that inherits all of its fields from the dm-layer class with the same
 * simple name.
 */
package com.brisavio.itserr.marketplace.event.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * Because callSuper is set on equals and hashCode, two instances are compared only through the
 * state held in the parent class.
 */
@SuperBuilder
@NoArgsConstructor
@ToString(callSuper = true)
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(name = "InputEventConductorDto", description = "DTO for event conductor")
public class InputEventConductorDto
    extends com.brisavio.itserr.marketplace.event.dm.dto.InputEventConductorDto {

}
