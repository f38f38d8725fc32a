package com.brisavio.itserr.marketplace.event.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.event.dm.model.InstitutionalPageModel;
import com.brisavio.itserr.marketplace.event.dm.util.DomainConstants;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.ConstraintMode;
import jakarta.persistence.Entity;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToMany;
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
 * A deleted event, copied with its children (ids kept) before deletion.
 */
@Entity
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Table(name = "archived_event")
public class ArchivedEventEntity extends AbstractUUIDEntity
{
    @Column(name = "image_id")
    private UUID imageId;
    @Column(name = "image_url", length = DomainConstants.MEDIUM_TEXT_LENGTH)
    private String imageUrl;
    @Column(name = "title", length = DomainConstants.MEDIUM_TEXT_LENGTH)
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
    @Column(name = "timezone")
    private String timezone;
    @Column(name = "event_planner_id")
    private UUID eventPlannerId;
    @Column(name = "maintainer_id")
    private UUID maintainerId;
    @Column(name = "subscribed_participants_count")
    private Integer subscribedParticipantsCount;
    @Column(name = "start_date")
    private LocalDate startDate;
    @Column(name = "end_date")
    private LocalDate endDate;

    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "event_id", foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private List<ArchivedEventConductorEntity> eventConductors;
    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "event_id", foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private List<ArchivedScheduleEntity> schedules;
    /** Archived participants; those archived on unsubscription point here by id alone */
    @OneToMany(mappedBy = "event", cascade = CascadeType.ALL)
    private List<ArchivedSubscribedParticipantEntity> subscribedParticipants;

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
