/*
 * JPA entity mapped to the archived_user_notification table, holding a notification's owner, type,
 * referenced id, placeholder map stored as jsonb, read and archived flags, and timestamps. Its
 * prePersist calls the parent's version first and then fills any unset creation and update time
 * with one shared UTC instant, so on a fresh row both times carry the same value.
 */
package com.brisavio.itserr.marketplace.notification.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

import org.hibernate.annotations.JdbcTypeCode;
import org.hibernate.type.SqlTypes;

@EqualsAndHashCode(callSuper = true)
@Data
@SuperBuilder
@NoArgsConstructor
@Entity
@Table(name = "archived_user_notification")
public class ArchivedUserNotificationEntity extends AbstractUUIDEntity {

    @Column(name = "user_ref", nullable = false)
    private String user;

    @Column(name = "notification_type", nullable = false, length = 100)
    private String type;

    @Column(name = "referenced_id", nullable = false, length = 100)
    private String referencedId;

    /**
     * Hibernate's JSON type code maps the map to and from the jsonb column; because the column is
     * non-null, the map must be set before saving.
     */
    @Column(name = "placeholder_values", nullable = false, columnDefinition = "jsonb")
    @JdbcTypeCode(SqlTypes.JSON)
    private Map<String, String> placeholderValues;

    @Column(name = "is_read")
    private Boolean read;

    @Column(name = "is_archived")
    private Boolean archived;

    @Column(name = "last_read_time")
    private ZonedDateTime lastReadTime;

    @Column(name = "creation_time", nullable = false)
    private ZonedDateTime creationTime;

    @Column(name = "update_time", nullable = false)
    private ZonedDateTime updateTime;

    /**
     * Being a primitive long, a new entity starts at 0 rather than null, which satisfies the
     * non-null column without any default.
     */
    @Column(name = "version", nullable = false)
    private long version;

    /**
     * Prepare entity for persisting into DB adding calculated not nullable field values if not set.
     */
    @Override
    public void prePersist() {
        super.prePersist();

        // Computed once so both defaults match. Truncating to microseconds makes the in-memory
        // value equal one stored at microsecond precision, e.g. 10:15:30.123456789 becomes
        // 10:15:30.123456.
        final ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS);
        // Times already set by the caller, for example through the builder, are kept; only nulls
        // get the current time.
        if (this.creationTime == null) {
            this.creationTime = now;
        }
        if (this.updateTime == null) {
            this.updateTime = now;
        }
    }
}
