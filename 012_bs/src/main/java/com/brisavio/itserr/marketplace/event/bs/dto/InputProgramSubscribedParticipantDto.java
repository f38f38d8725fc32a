/*
 * Participant details that EventBsClient.registerProgram sends as the JSON body. All of its fields
 * come from the dm-layer class with the same simple name.
 */
package com.brisavio.itserr.marketplace.event.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * SuperBuilder lets callers set the inherited fields through this subclass's builder, and
 * callSuper keeps those fields in equality checks.
 */
@SuperBuilder
@NoArgsConstructor
@ToString(callSuper = true)
@Data
@EqualsAndHashCode(callSuper = true)
@Schema(name = "InputProgramSubscribedParticipantDto",
    description = "DTO representing a subscribed participant request")
public class InputProgramSubscribedParticipantDto
    extends com.brisavio.itserr.marketplace.event.dm.dto.InputProgramSubscribedParticipantDto {

}
