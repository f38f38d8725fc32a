/*
 * Declares the contract for reading the configured interest weights of the metrics as one non-null
 * configuration object.
 */
package com.brisavio.itserr.marketplace.metrics.dm.service;

import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricsInterestWeightsConfigurationDto;

import org.springframework.lang.NonNull;

public interface ConfigService {
    @NonNull
    OutputMetricsInterestWeightsConfigurationDto getMetricsInterestWeightsConfiguration();

}
