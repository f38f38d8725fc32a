/*
 * Builds the interest weights map from every row of metric_interest_weight, turning each stored
 * metric into its API enum. The map keeps the repository's row order. Since metric is the table
 * key, each metric appears once, and an empty table gives an empty map rather than null.
 */
package com.brisavio.itserr.marketplace.metrics.dm.service.impl;

import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricsInterestWeightsConfigurationDto;
import com.brisavio.itserr.marketplace.metrics.dm.mapper.MetricTypeMapper;
import com.brisavio.itserr.marketplace.metrics.dm.repository.MetricInterestWeightRepository;
import com.brisavio.itserr.marketplace.metrics.dm.service.ConfigService;

import lombok.RequiredArgsConstructor;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class DefaultConfigService implements ConfigService {

    private final MetricInterestWeightRepository metricInterestWeightRepository;
    private final MetricTypeMapper metricTypeMapper;

    @Override
    @NonNull
    public OutputMetricsInterestWeightsConfigurationDto getMetricsInterestWeightsConfiguration() {
        // A fresh map is built on every call, so callers may change it freely.
        final OutputMetricsInterestWeightsConfigurationDto weights = new OutputMetricsInterestWeightsConfigurationDto();
        metricInterestWeightRepository.findAll()
                .forEach(w -> weights.put(metricTypeMapper.metricTypeToMetricDtoType(w.getMetric()), w.getWeight()));
        return weights;
    }
}
