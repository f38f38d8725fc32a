/*
 * Request body that EventBsClient.createEvent sends as JSON. It adds no fields to the dm-layer
 * class with the same simple name.
 */
package com.brisavio.itserr.marketplace.event.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * SuperBuilder chains the parent's builder, and callSuper makes equals, hashCode and toString
 * include the inherited fields.
 */
@SuperBuilder
@NoArgsConstructor
@ToString(callSuper = true)
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(name = "InputCreateEventDto", description = "DTO for creating event")
public class InputCreateEventDto
    extends com.brisavio.itserr.marketplace.event.dm.dto.InputCreateEventDto {

}
