/*
 * Scores interest from metric counts and ranks a user's stored interest against other
 * beneficiaries. Weights per metric are loaded from the repository into a shared map and reloaded
 * once the cached copy is older than five minutes; the map also serves as the lock for both
 * reloading and copying. getTotalInterest multiplies each metric count by its weight and sums the
 * products, while getUserInterestInfo reads a stored interest and counts how many beneficiaries
 * score below it.
 */
package com.brisavio.itserr.marketplace.metrics.dm.service.impl;

import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputResourceMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputUserInterestInfoDto;
import com.brisavio.itserr.marketplace.metrics.dm.entity.BeneficiaryInterestEntity;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricInterestWeightEntity;
import com.brisavio.itserr.marketplace.metrics.dm.mapper.MetricTypeMapper;
import com.brisavio.itserr.marketplace.metrics.dm.repository.BeneficiaryInterestRepository;
import com.brisavio.itserr.marketplace.metrics.dm.repository.MetricInterestWeightRepository;
import com.brisavio.itserr.marketplace.metrics.dm.service.MetricInterestService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultMetricInterestService implements MetricInterestService {
    /**
     * Weight cache lifetime; 300 seconds becomes 300000 ms added to the reload time.
     */
    private static final long INTEREST_WEIGHTS_TIMEOUT_SECS = 300L;

    private final MetricInterestWeightRepository metricInterestWeightRepository;
    private final BeneficiaryInterestRepository beneficiaryInterestRepository;
    private final MetricTypeMapper metricTypeMapper;
    private final Map<MetricDtoType, Double> interestWeights = new HashMap<>();
    /**
     * Expiry time in epoch milliseconds; it starts at 0, so the first call always loads the
     * weights.
     */
    private long interestWeightTimeout;

    private void loadMetricsIfRequired() {
        synchronized (interestWeights) {
            // The check and reload share the lock, so concurrent callers reload once per expiry;
            // if loading throws, the old map and timeout stay and the next call retries.
            if (interestWeightTimeout < System.currentTimeMillis()) {
                // Collectors.toMap throws if two rows map to the same DTO metric type.
                final Map<MetricDtoType, Double> actualInterestWeights = metricInterestWeightRepository.findAll().stream().collect(Collectors.toMap(
                        e -> metricTypeMapper.metricTypeToMetricDtoType(e.getMetric()),
                        MetricInterestWeightEntity::getWeight));
                interestWeights.clear();
                interestWeights.putAll(actualInterestWeights);
                interestWeightTimeout = System.currentTimeMillis() + INTEREST_WEIGHTS_TIMEOUT_SECS * 1000;
            }
        }
    }

    @Override
    public double getTotalInterest(final OutputResourceMetricsDto resourceMetrics) {
        loadMetricsIfRequired();
        final Map<MetricDtoType, Double> weights;
        synchronized (interestWeights) {
            // Summing works on a copy, so it runs outside the lock and is unaffected by a
            // concurrent reload.
            weights = new HashMap<>(interestWeights);
        }
        // A null argument gives 0, null counts are skipped, and metrics without a weight count as
        // 0: 10 views at weight 0.5 plus 2 downloads without a weight give 5.0.
        return resourceMetrics != null
                ? resourceMetrics.getMetrics().entrySet().stream().filter(e -> e.getValue() != null).mapToDouble(e -> e.getValue().doubleValue() * weights.getOrDefault(e.getKey(), 0D)).sum()
                : 0D;
    }

    @Override
    @NonNull
    public OutputUserInterestInfoDto getUserInterestInfo(@NonNull final UUID userId) {
        // The stored interest is rounded to two decimals, so 3.14159 scales to 314 and returns
        // 3.14; a user with no row gets 0.
        final double interest = beneficiaryInterestRepository.findById(userId.toString())
                .map(BeneficiaryInterestEntity::getInterest)
                .map(d -> (double) Math.round(d * 100) / 100.0)
                .orElse(0D);
        long worseBeneficiaries = 0L;
        // Zero or negative interest skips the ranking query and reports no beneficiaries below;
        // the comparison uses the rounded value.
        if (interest > 0) {
            worseBeneficiaries = beneficiaryInterestRepository.countByInterestLessThan(interest);
        }
        long totalBeneficiaries = beneficiaryInterestRepository.count();
        return OutputUserInterestInfoDto.builder()
                .userId(userId)
                .interest(interest)
                .worseEventsBeneficiaries((int) worseBeneficiaries)
                .totalEventsBeneficiaries((int) totalBeneficiaries)
                .build();
    }
}
