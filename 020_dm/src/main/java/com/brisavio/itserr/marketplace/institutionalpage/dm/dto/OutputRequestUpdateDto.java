/*
 * Reports the outcome of trying to take the update lock on an entity, pairing whether the lock was
 * granted with the user who currently holds it; Lombok generates the accessors and builder.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * DTO representing the result of a request-update (lock acquisition) operation.
 */
@Data
@Builder
@AllArgsConstructor
@Schema(name = "OutputRequestUpdateDto", description = "Output DTO of a request-update operation")
public class OutputRequestUpdateDto {

    /**
     * Both fields are boxed types, so either one stays null when it is left unset on the builder.
     */
    @Schema(
        description = "Indicates whether the lock for update has been obtained",
        example = "true")
    private Boolean updateLockObtained;

    @Schema(
        description = "ID of the user who is currently updating the entity",
        example = "11111111-bbbb-0000-0000-000000000000")
    private UUID updateLockedBy;
}
