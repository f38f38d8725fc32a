/*
 * Maps one row of notification_placeholder_value_template, holding a localized text for a
 * placeholder value of a given value type in one language. Each row also has creation and update
 * instants. Unlike the email template, it has no version field, so concurrent updates are not
 * checked.
 */
package com.brisavio.itserr.marketplace.notification.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.time.Instant;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Entity
@Table(name = "notification_placeholder_value_template")
@SuperBuilder
@Data
@NoArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = true)
public class NotificationPlaceholderValueTemplateEntity extends AbstractUUIDEntity {

	/**
	 * Capped at 100 characters in the column, while language codes are capped at five.
	 */
	@Column(name = "value_type", nullable = false, length = 100)
	private String valueType;

	@Column(name = "language_code", nullable = false, length = 5)
	private String languageCode;

	@Column(name = "placeholder_value", nullable = false)
	private String placeholderValue;

	@Column(name = "localized_value", nullable = false)
	private String localizedValue;

	@Column(name = "creation_time", nullable = false)
	private Instant creationTime;

	@Column(name = "update_time", nullable = false)
	private Instant updateTime;

	@Override
	public void prePersist() {
		// Runs the parent's step first, then fills only the null timestamps with one shared
		// instant, so preset values are kept.
		super.prePersist();
		final var now = Instant.now();
		if (this.creationTime == null) {
			this.creationTime = now;
		}
		if (this.updateTime == null) {
			this.updateTime = now;
		}
	}
}
