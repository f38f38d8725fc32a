/*
 * Holds the materialized-view refresh settings under metrics.dm.materialized-view.update. The
 * interval is in minutes, with a declared minimum of 1. The cooldown is in minutes, with a
 * declared minimum of 0.
 */
package com.brisavio.itserr.marketplace.metrics.dm.config.properties;

import jakarta.validation.constraints.Min;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = MVUpdateConfigurationProperties.PROP_PREFIX)
@Data
public class MVUpdateConfigurationProperties {

	public static final String PROP_PREFIX = "metrics.dm.materialized-view.update";
	public static final String PROP_INTERVAL = PROP_PREFIX + ".interval";
	public static final int DEFAULT_INTERVAL = 60;
	public static final int DEFAULT_COOLDOWN = 5;
	private static final boolean DEFAULT_UPDATE_ON_NEW_EVENTS = true;
	
	@Min(1)
	private int interval = DEFAULT_INTERVAL;
	
	@Min(0)
	private int cooldown = DEFAULT_COOLDOWN;
	
	private boolean onNewEvents = DEFAULT_UPDATE_ON_NEW_EVENTS;
	
}
