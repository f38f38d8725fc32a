/*
 * JPA entity for the notification_template table, holding one message text for a notification type
 * in a language code of at most 5 characters. Creation and update times are ZonedDateTime values,
 * and the version column enables JPA optimistic locking.
 */
package com.brisavio.itserr.marketplace.notification.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Version;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * NotificationTemplate
 */
@Entity
@Table(name = "notification_template")
@SuperBuilder
@NoArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = true)
public class NotificationTemplateEntity extends AbstractUUIDEntity {

  @Getter
  @Setter
  @Column(name = "notification_type", length = 100, nullable = false)
  private String notificationType;

  @Getter
  @Setter
  @Column(name = "language_code", length = 5, nullable = false)
  private String languageCode;

  @Getter
  @Setter
  @Column(name = "message_text", nullable = false)
  private String text;

  @Getter
  @Setter
  @Column(name = "creation_time", nullable = false)
  private ZonedDateTime creationTime;

  @Getter
  @Setter
  @Column(name = "update_time", nullable = false)
  private ZonedDateTime updateTime;

  /**
   * JPA increments this on each update and rejects a write that carries a stale version; as a
   * primitive it starts at 0 for a new object.
   */
  @Getter
  @Setter
  @Version
  @Column(name = "version", nullable = false)
  private long version;

  @Override
  public void prePersist() {

    super.prePersist();
    // One value feeds both timestamps, so a new row gets equal creation and update times;
    // truncation drops sub-microsecond digits, e.g. 10:00:00.123456789 becomes 10:00:00.123456.
    ZonedDateTime tNow = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS);

    if(this.getCreationTime() == null) {
      this.setCreationTime(tNow);
    }

    if(this.getUpdateTime() == null) {
      this.setUpdateTime(tNow);
    }

  }

}
