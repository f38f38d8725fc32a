/*
 * Returns interest information for one user by delegating to MetricInterestService. No request
 * mapping is declared here, so routing comes from InterestApi.
 */
package com.brisavio.itserr.marketplace.metrics.dm.controller;

import com.brisavio.itserr.marketplace.metrics.dm.api.InterestApi;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputUserInterestInfoDto;
import com.brisavio.itserr.marketplace.metrics.dm.service.MetricInterestService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
@RestController
public class InterestController implements InterestApi {

	private final MetricInterestService metricInterestService;
	
	@Override
	public OutputUserInterestInfoDto getUserInterestInfo(final UUID userId) {
		// Any not-found or validation handling happens in the service, not here.
		return metricInterestService.getUserInterestInfo(userId);
	}

}
