/*
 * Returns the interest-weights configuration by delegating to ConfigService. No request mapping is
 * declared here, so routing comes from ConfigApi.
 */
package com.brisavio.itserr.marketplace.metrics.dm.controller;

import com.brisavio.itserr.marketplace.metrics.dm.api.ConfigApi;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputMetricsInterestWeightsConfigurationDto;
import com.brisavio.itserr.marketplace.metrics.dm.service.ConfigService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
@RestController
public class ConfigController implements ConfigApi {

	private final ConfigService configService;

	@Override
	public OutputMetricsInterestWeightsConfigurationDto getInterestWeights() {
		// The DTO is returned as built by ConfigService. The controller adds no caching or
		// conversion.
		return configService.getMetricsInterestWeightsConfiguration();
	}
}
