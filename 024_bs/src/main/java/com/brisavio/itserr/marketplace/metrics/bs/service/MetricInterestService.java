/*
 * Contract for weighting a user's raw metric values into interest scores per metric, and for
 * summing those scores into one total.
 */
package com.brisavio.itserr.marketplace.metrics.bs.service;

import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricsDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricsInterestsDto;

public interface MetricInterestService {

    OutputMetricsInterestsDto getUserMetricsInterests(OutputMetricsDto metrics);

    double getTotalInterest(OutputMetricsInterestsDto interestMetrics);

}
