/*
 * Maps one row of the notification_email_template table, holding a subject and a body text for one
 * language code. Each row also carries creation and update instants and a version counter, with
 * builders and accessors generated by Lombok.
 */
package com.brisavio.itserr.marketplace.notification.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Version;

import java.time.Instant;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Entity
@Table(name = "notification_email_template")
@SuperBuilder
@Data
@NoArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = true)
public class NotificationEmailTemplateEntity extends AbstractUUIDEntity {
	@Column(name = "language_code", nullable = false, length = 5)
	private String languageCode;

	@Column(name = "subject_text", nullable = false)
	private String subjectText;

	@Column(name = "body_text", nullable = false)
	private String bodyText;

	@Column(name = "creation_time", nullable = false)
	private Instant creationTime;


	@Column(name = "update_time", nullable = false)
	private Instant updateTime;

	/**
	 * JPA optimistic-lock counter that starts at 0 on a new instance; the provider increments it
	 * on each update and rejects writes based on a stale copy.
	 */
	@Version
	@Column(name = "version", nullable = false)
	private long version;

	@Override
	public void prePersist() {
		// Runs the parent's step first so this override does not drop it.
		super.prePersist();
		final var now = Instant.now();
		// Only null timestamps are filled, so values set through the builder survive, and both
		// fields get the same instant.
		if (this.creationTime == null) {
			this.creationTime = now;
		}
		if (this.updateTime == null) {
			this.updateTime = now;
		}
	}

}
