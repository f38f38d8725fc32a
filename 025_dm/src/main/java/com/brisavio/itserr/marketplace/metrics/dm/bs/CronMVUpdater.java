/*
 * Refreshes every materialized view through MVUpdater when scheduling starts, then again after
 * each run ends plus the configured delay in minutes. Runs go on the scheduler bean named
 * mvUpdateScheduler.
 */
package com.brisavio.itserr.marketplace.metrics.dm.bs;

import com.brisavio.itserr.marketplace.metrics.dm.config.properties.MVUpdateConfigurationProperties;

import java.util.concurrent.TimeUnit;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
public class CronMVUpdater {

	private final MVUpdater mvUpdater;
	
	/**
	 * A fixed delay is measured from the end of one run, so a slow refresh never overlaps the
	 * next. With the interval property unset the delay is 60 minutes.
	 */
	@Scheduled(
			initialDelay = 0,
			fixedDelayString = "${" + MVUpdateConfigurationProperties.PROP_INTERVAL + ":" + MVUpdateConfigurationProperties.DEFAULT_INTERVAL + "}", timeUnit = TimeUnit.MINUTES,
			scheduler = "mvUpdateScheduler")
	public void update() {
		mvUpdater.update();
	}
}
