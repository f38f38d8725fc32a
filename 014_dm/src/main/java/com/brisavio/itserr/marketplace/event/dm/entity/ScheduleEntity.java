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
import jakarta.persistence.OrderColumn;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;
import jakarta.persistence.Version;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;
import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * A day of an event with its location and programs.
 */
@Entity
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Table(name = "schedule")
public class ScheduleEntity extends AbstractUUIDEntity
{
    /** The event this schedule belongs to */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "event_id", nullable = false, updatable = false)
    private EventEntity event;
    /** Associated event ID (read-only mirror of the foreign key) */
    @Column(name = "event_id", insertable = false, updatable = false)
    private UUID eventId;
    /** Position in the event's schedules (written by the event's order column) */
    @Column(name = "schedule_order", insertable = false, updatable = false)
    private Integer scheduleOrder;
    @Column(name = "start_date")
    private LocalDate startDate;
    @Column(name = "start_time")
    private LocalTime startTime;
    @Column(name = "end_time")
    private LocalTime endTime;
    @Column(name = "location_city", length = DomainConstants.SHORT_TEXT_LENGTH)
    private String locationCity;
    @Column(name = "location_region", length = DomainConstants.SHORT_TEXT_LENGTH)
    private String locationRegion;
    @Column(name = "location_country", length = DomainConstants.SHORT_TEXT_LENGTH)
    private String locationCountry;
    @Column(name = "location_zip_code", length = 50)
    private String locationZipCode;

    /** Programs, kept in the given order */
    @OneToMany(mappedBy = "schedule", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderColumn(name = "program_order")
    private List<ProgramEntity> programs;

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
