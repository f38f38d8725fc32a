/*
 * JPA entity for table audit_log, one row per audited event, extending AbstractUUIDEntity. The
 * event's user and resource are stored as separate nullable columns and the additional data as a
 * JSON column. Three timestamps are kept: when the action happened, when the event was created,
 * and when the row was inserted. prePersist is overridden to fill that insert time after the base
 * class's own work.
 */
package com.brisavio.itserr.marketplace.audit.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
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

/**
 * One audited event: who did what on which resource, and when. The user and resource are kept
 * flat in their own columns.
 */
@EqualsAndHashCode(callSuper = true)
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@Entity
@Table(name = "audit_log")
public class AuditLogEntity extends AbstractUUIDEntity {

    @Column(name = "event_id", nullable = false)
    private UUID eventId;

    @Column(name = "event_source", nullable = false, length = 100)
    private String eventSource;

    @Column(name = "event_type", nullable = false, length = 100)
    private String eventType;

    /**
     * All user columns may be null. The check that a given user carries an id or a username is
     * done by ValidInputCreateAuditLogDto, not by this mapping.
     */
    @Column(name = "user_id")
    private UUID userId;

    @Column(name = "user_username")
    private String userUsername;

    @Column(name = "user_name")
    private String userName;

    /**
     * Resource columns are plain strings, so a resource id need not be a UUID.
     */
    @Column(name = "resource_id")
    private String resourceId;

    @Column(name = "resource_name")
    private String resourceName;

    @Column(name = "resource_title")
    private String resourceTitle;

    @Column(name = "resource_category")
    private String resourceCategory;

    @Column(name = "resource_status")
    private String resourceStatus;

    @Column(name = "event_message", length = 800)
    private String eventMessage;

    @JdbcTypeCode(SqlTypes.JSON)
    @Column(name = "event_additional_data", columnDefinition = "json")
    private Map<String, Object> eventAdditionalData;

    @Column(name = "event_action_time", nullable = false)
    private Instant eventActionTime;

    @Column(name = "event_creation_time", nullable = false)
    private Instant eventCreationTime;

    /**
     * updatable = false leaves this column out of UPDATE statements, so a later change to the
     * entity cannot move the insert time.
     */
    @Column(name = "creation_time", nullable = false, updatable = false)
    private Instant creationTime;

    /**
     * Sets the id as the base class does, and the creation time to the insert time.
     */
    @Override
    public void prePersist() {
        // The base class's prePersist runs first, so its work is done before the creation time is
        // filled.
        super.prePersist();
        // The time is filled only while still null, so a creationTime set through the builder
        // before saving is kept.
        if (this.creationTime == null) {
            this.creationTime = Instant.now();
        }
    }
}
