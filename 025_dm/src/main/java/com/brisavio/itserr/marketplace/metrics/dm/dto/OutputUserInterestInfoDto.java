/*
 * Interest of one user with two beneficiary counts; per the schema description,
 * worseEventsBeneficiaries counts those with less interest. A user with no events gets interest
 * 0.0 and worseEventsBeneficiaries 0.
 */
package com.brisavio.itserr.marketplace.metrics.dm.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Schema(name = "OutputUserInterestInfo", description = "Interest of a user and how many beneficiaries have less")
public class OutputUserInterestInfoDto {
    private UUID userId;
    private double interest;
    private int worseEventsBeneficiaries;
    private int totalEventsBeneficiaries;
}
