/*
 * Turns refresh requests into application events handled asynchronously on mvUpdateExecutor, so
 * callers do not wait for the refresh. Each handler first sleeps out any cooldown left from the
 * last successful refresh. It then refreshes only if no refresh started at or after the event was
 * created. When a refresh runs, the handler moves the next allowed time forward by the configured
 * cooldown.
 */
package com.brisavio.itserr.marketplace.metrics.dm.bs;

import com.brisavio.itserr.marketplace.metrics.dm.config.properties.MVUpdateConfigurationProperties;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
@Slf4j
public class QueuedMVUpdater {

	private static final long MILLIS_IN_MINUTE = 60_000;

	private final MVUpdateConfigurationProperties config;
	private final ApplicationEventPublisher publisher;
	private final MVUpdater mvUpdater;

	/**
	 * Epoch milliseconds before which a handler must wait. Zero at startup, so the first event
	 * runs at once.
	 */
	@Getter
	private long nextUpdateMinTimestampMs;

	public void update() {
		log.debug("Queued materialized view update");
		publisher.publishEvent(new UpdateEvent());
	}

	/**
	 * A delay of zero or less publishes at once. An interrupt during the sleep restores the
	 * interrupt flag and still publishes the event.
	 */
	@Async
	public void updateAfter(long delayMs) {
		if (delayMs > 0) {
			try {
				Thread.sleep(delayMs);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		update();
	}

	@EventListener
	@Async("mvUpdateExecutor")
	public void onUpdateEvent(final UpdateEvent event) throws InterruptedException {
		long now = System.currentTimeMillis();
		// For example, a next time 1000 ms ahead of now gives a 1000 ms sleep. A next time that is
		// already past gives a negative value and no sleep.
		long cooldownMs = nextUpdateMinTimestampMs - now;
		if (cooldownMs > 0) {
			log.debug("Materialized view update cooldown for {} ms", cooldownMs);
			Thread.sleep(cooldownMs);
		}
		// Events queued behind one refresh carry earlier timestamps, so they return false and do
		// not repeat the work.
		boolean updated = mvUpdater.updateIfOlderThan(event.timestamp);
		if (updated) {
			// A cooldown of 5 minutes sets the next time to now plus 300000 ms. A cooldown of 0
			// allows the next event to run at once.
			nextUpdateMinTimestampMs = System.currentTimeMillis() + (config.getCooldown() * MILLIS_IN_MINUTE);
		}
	}

	@Data
	public static class UpdateEvent {
		/**
		 * Stamped when the event is built, which is when update publishes it.
		 */
		private final LocalDateTime timestamp = LocalDateTime.now();
	}
	
}
