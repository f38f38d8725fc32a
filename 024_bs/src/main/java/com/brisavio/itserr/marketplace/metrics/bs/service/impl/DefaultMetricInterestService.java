/*
 * Turns raw metric values into interest scores by multiplying each one by a per-metric weight
 * fetched from the metric data client. Weights are cached in the instance and refetched once 300
 * seconds have passed, under a lock on this. Scoring runs outside the lock. A total is the sum of
 * the non-null scores.
 */
package com.brisavio.itserr.marketplace.metrics.bs.service.impl;

import com.brisavio.itserr.marketplace.metrics.bs.client.MetricDmClient;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricsDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricsInterestsDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.metrics.OutputMetricsInterestWeightsConfigurationDto;
import com.brisavio.itserr.marketplace.metrics.bs.service.MetricInterestService;

import java.util.Objects;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
@Slf4j
public class DefaultMetricInterestService implements MetricInterestService {

    private static final long INTEREST_WEIGHTS_TIMEOUT_SECS = 300;

    private final MetricDmClient metricDmClient;

    private OutputMetricsInterestWeightsConfigurationDto interestWeights;
    /**
     * Epoch milliseconds after which the cached weights count as stale. It stays null until the
     * first load.
     */
    private Long interestWeightTimeout;

    @Override
    public OutputMetricsInterestsDto getUserMetricsInterests(final OutputMetricsDto metrics) {

        // Interest weights are cached and reloaded once the timeout has expired
        synchronized (this) {
            if (interestWeights == null || interestWeightTimeout == null || interestWeightTimeout < System.currentTimeMillis()) {
                final var actualInterestWeights = Optional.ofNullable(metricDmClient.getInterestWeights())
                        .orElseGet(OutputMetricsInterestWeightsConfigurationDto::new);
                // Null weights are dropped here so that getOrDefault falls back to 0 for them
                // instead of returning null into the multiplication.
                actualInterestWeights.entrySet().removeIf(entry -> entry.getValue() == null);

                interestWeights = actualInterestWeights;
                // 300 seconds times 1000 gives an expiry 300000 ms after this load.
                interestWeightTimeout = System.currentTimeMillis() + INTEREST_WEIGHTS_TIMEOUT_SECS * 1000;
            }
        }

        OutputMetricsInterestsDto metricsInterests = new OutputMetricsInterestsDto();
        // For example, a value of 4 with weight 0.5 scores 2.0, and a metric with no weight scores
        // 0.
        metrics.forEach((metric, value) -> metricsInterests.put(metric, value * interestWeights.getOrDefault(metric, 0D)));

        return metricsInterests;
    }

    @Override
    public double getTotalInterest(final OutputMetricsInterestsDto metrics) {
        // A null map totals 0 and null scores are skipped, so {a: 2.0, b: null} totals 2.0.
        return metrics != null
                ? metrics.values().stream()
                .filter(Objects::nonNull)
                .mapToDouble(e -> e)
                .sum()
                : 0;
    }

}
