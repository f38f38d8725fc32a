package com.brisavio.itserr.marketplace.event.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.ConstraintMode;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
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
 * An archived event subscription (on unsubscription or with its deleted event).
 */
@Entity
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Table(name = "archived_subscribed_participant")
public class ArchivedSubscribedParticipantEntity extends AbstractUUIDEntity
{
    /** The archived event; on unsubscription only its id is known (the event may still be live) */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "event_id", foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private ArchivedEventEntity event;
    @Column(name = "user_id")
    private UUID userId;
    @Column(name = "participant_order")
    private long participantOrder;

    /** Creation timestamp of the live row */
    @Column(name = "creation_time")
    private Instant creationTime;
    /** Last update timestamp of the live row */
    @Column(name = "update_time")
    private Instant updateTime;
    /** Version of the live row (a plain copy: archive rows are written once) */
    @Column(name = "version")
    private long version;
    /** When the row was archived */
    @Column(name = "archive_time", nullable = false)
    private Instant archiveTime;

    /**
     * The archive time is filled here, since the services never set it.
     */
    @Override
    public void prePersist()
    {
        super.prePersist();
        if (archiveTime == null)
        {
            archiveTime = Instant.now();
        }
    }
}
