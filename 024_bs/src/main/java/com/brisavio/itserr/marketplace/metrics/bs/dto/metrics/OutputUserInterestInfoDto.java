package com.brisavio.itserr.marketplace.metrics.bs.dto.metrics;

import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The interest of a user and how many beneficiaries have less, as metrics-dm returns it.
 */
@Data
@NoArgsConstructor
public class OutputUserInterestInfoDto {
    private UUID userId;
    private double interest;
    private int worseEventsBeneficiaries;
    private int totalEventsBeneficiaries;
}
