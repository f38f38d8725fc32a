/*
 * Maps a live event row together with the children it owns. Conductors and schedules are saved and
 * deleted with the event, and their positions are written to order columns. Dropping one from its
 * list deletes its row. Subscribed participants are only removed with the event and are read back
 * sorted by participantOrder. Tags and institutional pages are stored as JSON columns, and the
 * version field makes concurrent updates fail optimistically. Timestamps come from the two
 * lifecycle hooks. subscribedParticipantsCount is kept by the increment and decrement methods
 * rather than counted from the list.
 */
package com.brisavio.itserr.marketplace.event.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.event.dm.model.InstitutionalPageModel;
import com.brisavio.itserr.marketplace.event.dm.util.DomainConstants;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.OrderColumn;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;
import jakarta.persistence.Version;

import java.time.Instant;
import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import org.hibernate.annotations.JdbcTypeCode;
import org.hibernate.type.SqlTypes;

/**
 * An event: its details, conductors, schedules (each with its programs) and subscribed participants.
 */
@Entity
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Table(name = "event")
public class EventEntity extends AbstractUUIDEntity
{
    @Column(name = "image_id")
    private UUID imageId;
    @Column(name = "image_url", length = DomainConstants.MEDIUM_TEXT_LENGTH)
    private String imageUrl;
    @Column(name = "title", nullable = false, length = DomainConstants.MEDIUM_TEXT_LENGTH)
    private String title;
    @Column(name = "event_link", length = DomainConstants.LINK_TEXT_LENGTH)
    private String eventLink;
    @Column(name = "event_type", length = DomainConstants.ENUM_FIELD_LENGTH)
    private String eventType;
    @Column(name = "content", length = DomainConstants.LONG_TEXT_LENGTH)
    private String content;
    /** Tags, stored as a JSON array */
    @JdbcTypeCode(SqlTypes.JSON)
    @Column(name = "tags")
    private List<String> tags;
    /** Linked institutional pages (id and name), stored as a JSON array */
    @JdbcTypeCode(SqlTypes.JSON)
    @Column(name = "institutional_pages")
    private List<InstitutionalPageModel> institutionalPages;
    /**
     * Required, like title, while every other detail column may be null.
     */
    @Column(name = "timezone", nullable = false)
    private String timezone;
    @Column(name = "event_planner_id")
    private UUID eventPlannerId;
    @Column(name = "maintainer_id")
    private UUID maintainerId;
    /**
     * A stored counter, not derived from subscribedParticipants; the methods below treat null as
     * zero.
     */
    @Column(name = "subscribed_participants_count")
    private Integer subscribedParticipantsCount;
    @Column(name = "start_date")
    private LocalDate startDate;
    @Column(name = "end_date")
    private LocalDate endDate;

    /** Conductors, kept in the given order */
    @OneToMany(mappedBy = "event", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderColumn(name = "conductor_order")
    private List<EventConductorEntity> eventConductors;
    /** Schedules, kept in the given order */
    @OneToMany(mappedBy = "event", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderColumn(name = "schedule_order")
    private List<ScheduleEntity> schedules;
    /** Participants subscribed to the event */
    @OneToMany(mappedBy = "event", cascade = CascadeType.REMOVE)
    @OrderBy("participantOrder")
    private List<SubscribedParticipantEntity> subscribedParticipants;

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
        // Preset values are kept, so a caller can supply its own timestamps, and only nulls get
        // the shared instant.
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
        // Runs before each flushed update, so update_time moves with every version bump while
        // creation_time, marked not updatable, stays.
        updateTime = Instant.now();
    }

    public void incrementParticipants()
    {
        // Null counts as zero, so null becomes 1 and 4 becomes 5; the participants list itself is
        // not touched.
        subscribedParticipantsCount = subscribedParticipantsCount == null ? 1 : subscribedParticipantsCount + 1;
    }

    public void decrementParticipants()
    {
        // Floors at zero: 3 becomes 2, while 0, a negative value or null all become 0, so an extra
        // decrement cannot drive the count below zero.
        subscribedParticipantsCount = subscribedParticipantsCount == null || subscribedParticipantsCount <= 0 ? 0 : subscribedParticipantsCount - 1;
    }
}
