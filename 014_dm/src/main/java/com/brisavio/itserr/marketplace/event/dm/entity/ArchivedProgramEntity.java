package com.brisavio.itserr.marketplace.event.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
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
import java.time.LocalTime;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * An archived program.
 */
@Entity
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Table(name = "archived_program")
public class ArchivedProgramEntity extends AbstractUUIDEntity
{
    @Column(name = "title", length = DomainConstants.MEDIUM_TEXT_LENGTH)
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

    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "program_id", foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private List<ArchivedProgramConductorEntity> programConductors;
    /** Archived participants; those archived on unsubscription point here by id alone */
    @OneToMany(mappedBy = "program", cascade = CascadeType.ALL)
    private List<ArchivedProgramSubscribedParticipantEntity> subscribedParticipants;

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
