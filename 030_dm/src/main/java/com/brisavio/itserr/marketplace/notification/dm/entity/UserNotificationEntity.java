/*
 * Maps a row of the user_notification table to a JPA entity that takes its UUID key from
 * AbstractUUIDEntity. Lombok generates the accessors, builder and equality methods. Before the
 * first insert, prePersist fills the two non-null timestamps. The version column gives optimistic
 * locking.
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
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.hibernate.annotations.JdbcTypeCode;
import org.hibernate.type.SqlTypes;

@Entity
@Table(name = "user_notification")
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@SuperBuilder
public class UserNotificationEntity extends AbstractUUIDEntity {

    @Column(name = "user_ref", nullable = false)
    private String user;

    @Column(name = "notification_type", nullable = false, length = 100)
    private String type;

    @Column(name = "referenced_id", nullable = false, length = 100)
    private String referencedId;

    /**
     * Held in a PostgreSQL jsonb column through Hibernate's JSON type mapping, from string keys to
     * string values. The column is non-null, so an empty map rather than null must be set.
     */
    @Column(name = "placeholder_values", nullable = false, columnDefinition = "jsonb")
    @JdbcTypeCode(SqlTypes.JSON)
    private Map<String, String> placeholderValues;

    /**
     * This is a boxed Boolean with no not-null constraint, so a row may hold null as well as false
     * here.
     */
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
     * Hibernate increments this on each update and rejects a write whose version no longer matches
     * the row. Two concurrent edits of one notification therefore fail rather than silently
     * overwrite each other.
     */
    @Version
    @Column(name = "version", nullable = false)
    private long version;

    @Override
    public void prePersist() {
        super.prePersist();
        // Truncating to microseconds matches PostgreSQL timestamp precision, so the value held in
        // memory equals the one read back.
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS);
        // Values already set, for example through the builder, are kept. This method never
        // refreshes updateTime on later saves.
        if (creationTime == null) {
            creationTime = now;
        }
        if (updateTime == null) {
            updateTime = now;
        }
    }
}
