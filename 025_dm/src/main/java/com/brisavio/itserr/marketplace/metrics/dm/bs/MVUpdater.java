/*
 * Refreshes four materialized views in a fixed order while holding this object's lock, then
 * records when that full refresh started. updateIfOlderThan reads the recorded time under the same
 * lock and skips the refresh when it already covers the caller's timestamp. A view that fails to
 * refresh raises UpdateMetricsException, the views after it in the list are not refreshed, and
 * lastUpdate is left unchanged.
 */
package com.brisavio.itserr.marketplace.metrics.dm.bs;

import com.brisavio.itserr.marketplace.metrics.dm.config.properties.HibernateConfigurationProperties;
import com.brisavio.itserr.marketplace.metrics.dm.exception.UpdateMetricsException;

import java.time.LocalDateTime;
import java.util.Optional;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
@Slf4j
public class MVUpdater {

	private static final String MV_EVENT_DAILY_COUNTS_NAME = "metric_event_daily_counts";
	private static final String MV_BENEFICIARY_EVENT_DAILY_COUNTS_NAME = "beneficiary_metric_event_daily_counts";
	private static final String MV_BENEFICIARY_METRIC_INTEREST_NAME = "beneficiary_metric_interest";
	private static final String MV_BENEFICIARY_INTEREST_NAME = "beneficiary_interest";
	
	private final JdbcTemplate jdbc;

	private final HibernateConfigurationProperties config;
	
	/**
	 * Null until the first full refresh succeeds. It is written only inside the synchronized block
	 * in update.
	 */
	@Getter
	private LocalDateTime lastUpdate;
	
	public void update() {
		log.debug("Updating materialized views");
		synchronized (this) {
			// The start time is recorded, not the end time, so an event stamped while a refresh
			// runs still counts as newer and triggers another refresh.
			LocalDateTime updateStartTime = LocalDateTime.now();
			
			// A null or blank schema gives an empty prefix. A schema metrics gives "metrics".
			// placed before the quoted view name.
			String defaultSchemaQuotes = Optional.ofNullable(config.getDefaultSchema()).filter(StringUtils::isNotBlank)
					.map(d -> "\"" + d + "\".").orElse("");
	
			updateMV(defaultSchemaQuotes, MV_EVENT_DAILY_COUNTS_NAME);
			updateMV(defaultSchemaQuotes, MV_BENEFICIARY_EVENT_DAILY_COUNTS_NAME);
			updateMV(defaultSchemaQuotes, MV_BENEFICIARY_METRIC_INTEREST_NAME);
			updateMV(defaultSchemaQuotes, MV_BENEFICIARY_INTEREST_NAME);
			
			lastUpdate = updateStartTime;
		}
		log.debug("Materialized views update completed");
	}

	private void updateMV(final String defaultSchemaQuotes, final String mvName) {
		log.debug("Updating materialized view {}", mvName);
		try {
			// CONCURRENTLY keeps the view readable while it refreshes.
			jdbc.execute("REFRESH MATERIALIZED VIEW CONCURRENTLY " + defaultSchemaQuotes + "\"" + mvName + "\"");
		} catch (Exception e) {
			throw new UpdateMetricsException("Error updating materialized view: " + mvName, e);
		}
	}

	/**
	 * Returns true only when this call ran a refresh.
	 */
	public boolean updateIfOlderThan(final LocalDateTime time) {
		LocalDateTime localLastUpdate;
		synchronized (this) {
			localLastUpdate = lastUpdate;
		}
		// A null lastUpdate always refreshes. A lastUpdate equal to the given time counts as
		// already covered, so the call returns false.
		if (localLastUpdate != null && !localLastUpdate.isBefore(time)) {
			log.debug("Materialized view {} update aborted (already updated)", MV_EVENT_DAILY_COUNTS_NAME);
			return false;
		}
		update();
		return true;
	}

}
