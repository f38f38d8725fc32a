package com.brisavio.itserr.marketplace.event.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.event.dm.util.DomainConstants;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.OrderColumn;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;
import jakarta.persistence.Version;

import java.time.Instant;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * A program of a schedule, with its conductors and its participants (in-person ones count against maxParticipants).
 */
@Entity
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Table(name = "program")
public class ProgramEntity extends AbstractUUIDEntity
{
    /** The schedule this program belongs to */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "schedule_id", nullable = false, updatable = false)
    private ScheduleEntity schedule;
    /** Associated schedule ID (read-only mirror of the foreign key) */
    @Column(name = "schedule_id", insertable = false, updatable = false)
    private UUID scheduleId;
    @Column(name = "title", nullable = false, length = DomainConstants.MEDIUM_TEXT_LENGTH)
    private String title;
    @Column(name = "description", length = DomainConstants.LONG_TEXT_LENGTH)
    private String description;
    @Column(name = "start_time")
    private LocalTime startTime;
    @Column(name = "end_time")
    private LocalTime endTime;
    @Column(name = "max_participants")
    private Integer maxParticipants;
    @Column(name = "subscribed_participants_count")
    private Integer subscribedParticipantsCount;

    /** Conductors, kept in the given order */
    @OneToMany(mappedBy = "program", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderColumn(name = "conductor_order")
    @Builder.Default
    private List<ProgramConductorEntity> programConductors = new ArrayList<>();
    /** Participants subscribed to the program */
    @OneToMany(mappedBy = "program", cascade = CascadeType.REMOVE)
    @OrderBy("participantOrder")
    private List<ProgramSubscribedParticipantEntity> subscribedParticipants;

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

    /** True when the program has no limit or its in-person participants are fewer than the limit. */
    public boolean hasAvailableCapacity()
    {
        return maxParticipants == null || subscribedParticipantsCount == null || subscribedParticipantsCount < maxParticipants;
    }

    public void incrementParticipants()
    {
        subscribedParticipantsCount = subscribedParticipantsCount == null ? 1 : subscribedParticipantsCount + 1;
    }

    public void decrementParticipants()
    {
        subscribedParticipantsCount = subscribedParticipantsCount == null || subscribedParticipantsCount <= 0 ? 0 : subscribedParticipantsCount - 1;
    }
}
