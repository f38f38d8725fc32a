/*
 * Declares how interest is scored: a total weighted interest for one resource's metrics, and
 * interest information for a single user identified by UUID.
 */
package com.brisavio.itserr.marketplace.metrics.dm.service;

import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputResourceMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputUserInterestInfoDto;

import java.util.UUID;

import org.springframework.lang.NonNull;

public interface MetricInterestService {
    double getTotalInterest(OutputResourceMetricsDto resourceMetrics);
    @NonNull
    OutputUserInterestInfoDto getUserInterestInfo(@NonNull UUID userId);
}
