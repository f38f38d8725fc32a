/*
 * Holds one beneficiary of a metric event as a single user string, published under the
 * OutputBeneficiary schema name.
 */
package com.brisavio.itserr.marketplace.metrics.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates the getter, setter, equals, hashCode and toString from the one field.
 */
@Data
@NoArgsConstructor
@Schema(name = "OutputBeneficiary", description = "DTO representing a metric event beneficiary")
public class OutputBeneficiaryDto {
    @Schema(description = "The beneficiary user, expressed as an id or a mail")
    private String user;
}
