/*
 * Binds the Hibernate default schema from spring.jpa.properties.hibernate. When it is null,
 * MVUpdater uses no schema prefix.
 */
package com.brisavio.itserr.marketplace.metrics.dm.config.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "spring.jpa.properties.hibernate")
@Data
public class HibernateConfigurationProperties {
	private String defaultSchema;
}
