package com.brisavio.itserr.marketplace.event.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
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
 * Entity representing a participant subscribed to a program.
 */
@Entity
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@Table(name = "program_subscribed_participant")
public class ProgramSubscribedParticipantEntity extends AbstractUUIDEntity
{
    /** Reference to the program this participant is subscribed to */
    @ManyToOne
    @JoinColumn(name = "program_id", updatable = false)
    private ProgramEntity program;
    /**
     * Associated program ID (read-only mirror of the foreign key).
     */
    @Column(name = "program_id", insertable = false, updatable = false)
    private UUID programId;
    /**
     * ID of the subscribed user.
     */
    @Column(name = "user_id", updatable = false)
    private UUID userId;

    /** Whether the participant will attend remotely */
    @Column(name = "remote_participation", updatable = false)
    private Boolean remoteParticipation;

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

    /** Ordering position of the participant */
    @Column(name = "participant_order", nullable = false)
    private long participantOrder;

    /**
     * Fills the timestamps only when they are unset, so a creation time set before saving is kept.
     * A new row gets one shared instant, so creationTime equals updateTime until its first update.
     */
    @Override
    public void prePersist()
    {
        // The base class hook runs before the timestamps are filled in.
        super.prePersist();
        // Initialize update time to the same as creation time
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
        // Only update_time moves on each update; creation_time is mapped updatable=false, so it
        // stays at its first persisted value.
        updateTime = Instant.now();
    }
}
