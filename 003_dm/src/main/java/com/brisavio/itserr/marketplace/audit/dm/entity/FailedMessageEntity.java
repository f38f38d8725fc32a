/*
 * Persists one row per failed message in the failed_message table. Each row holds the event type,
 * the source, an optional user id, filter properties and payload as JSON, the message key and the
 * stream name. Rows are write-once: the creation time is stamped on first persist, and any update
 * is rejected by the update callback.
 */
package com.brisavio.itserr.marketplace.audit.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;

import java.time.Instant;
import java.util.Map;
import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import org.hibernate.annotations.JdbcTypeCode;
import org.hibernate.type.SqlTypes;

@EqualsAndHashCode(callSuper = true)
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@Entity
@Table(name = "failed_message")
public class FailedMessageEntity extends AbstractUUIDEntity {

    @Column(name = "event_type", nullable = false, length = 100)
    private String eventType;

    @Column(name = "source", nullable = false, length = 100)
    private String source;

    @Column(name = "user_id")
    private UUID userId;

    /**
     * Optional map that Hibernate serialises into the JSON column.
     */
    @JdbcTypeCode(SqlTypes.JSON)
    @Column(name = "filter_properties", columnDefinition = "json")
    private Map<String, String> filterProperties;

    @Column(name = "message_key", nullable = false, length = 100)
    private String messageKey;

    /**
     * Held as a String but bound as JSON, so the text goes to the json column without any object
     * mapping.
     */
    @JdbcTypeCode(SqlTypes.JSON)
    @Column(name = "message_data", nullable = false, columnDefinition = "json")
    private String messageData;

    @Column(name = "stream_name", nullable = false, length = 255)
    private String streamName;

    @Column(name = "creation_time", nullable = false, updatable = false)
    private Instant creationTime;

    /**
     * Runs the base class step first, then stamps creationTime only when it is unset, so a time
     * supplied through the builder is kept; e.g. a null creationTime becomes Instant.now().
     */
    @Override
    public void prePersist() {
        super.prePersist();

        var now = Instant.now();
        if (this.creationTime == null) {
            this.creationTime = now;
        }
    }

    /**
     * Flushing a changed managed instance throws here, so stored rows cannot be modified;
     * updatable=false on creationTime also keeps that column out of any update.
     */
    @PreUpdate
    public void onUpdate() {
        throw new UnsupportedOperationException("Update not supported");
    }

}
