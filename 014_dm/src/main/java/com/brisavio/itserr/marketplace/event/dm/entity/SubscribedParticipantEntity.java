package com.brisavio.itserr.marketplace.event.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;
import jakarta.persistence.Version;

import java.time.Instant;
import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * A user subscribed to an event.
 */
@Entity
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Table(name = "subscribed_participant")
public class SubscribedParticipantEntity extends AbstractUUIDEntity
{
    /** The event the participant is subscribed to */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "event_id", nullable = false, updatable = false)
    private EventEntity event;
    /** Associated event ID (read-only mirror of the foreign key) */
    @Column(name = "event_id", insertable = false, updatable = false)
    private UUID eventId;
    /** ID of the subscribed user */
    @Column(name = "user_id", nullable = false, updatable = false)
    private UUID userId;
    /** Ordering position of the participant */
    @Column(name = "participant_order", nullable = false)
    private long participantOrder;

    /** Creation timestamp (immutable) */
    @Column(name = "creation_time", nullable = false, updatable = false)
    private Instant creationTime;
    /** Last update timestamp */
    @Column(name = "update_time", nullable = false)
    private Instant updateTime;
    /** Optimistic locking version */
    @Version
    @Column(name = "version", nullable = false)
    private long version;

    /**
     * Fills the timestamps only when they are unset; a new row gets one shared instant.
     */
    @Override
    public void prePersist()
    {
        super.prePersist();
        final var now = Instant.now();
        if (creationTime == null)
        {
            creationTime = now;
        }
        if (updateTime == null)
        {
            updateTime = now;
        }
    }

    // Refreshes the update time before every update.
    @PreUpdate
    public void onUpdate()
    {
        updateTime = Instant.now();
    }
}
