/*
 * Request body element that names one beneficiary of a metric event by user id or mail, with
 * Lombok-generated accessors, builder and all-args constructor.
 */
package com.brisavio.itserr.marketplace.metrics.bs.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Schema(name = "InputBeneficiary", description = "DTO for creating a metric event beneficiary")
@Builder
@Data
@AllArgsConstructor
public class InputBeneficiaryDto {

    /**
     * Must hold non-whitespace text of at most 255 characters; both an id and a mail are kept as
     * plain strings.
     */
    @Schema(description = "The beneficiary user, expressed as an id or a mail",
            examples = {"123e4567-e89b-12d3-a456-426614174000", "user@mail.mail"})
    @NotBlank(message = "required field")
    @Size(max = 255, message = "field length must be between {min} and {max}")
    private String user;

}
