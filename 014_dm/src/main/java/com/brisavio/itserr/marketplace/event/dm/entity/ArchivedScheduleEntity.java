/*
 * Maps one archived schedule row: a copy of a live schedule's order, date, times, location and
 * audit fields, plus the archived programs held beneath it. Persisting it cascades to those
 * programs, and prePersist stamps the archive time when none was set.
 */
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
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * An archived schedule.
 */
@Entity
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Table(name = "archived_schedule")
public class ArchivedScheduleEntity extends AbstractUUIDEntity
{
    /**
     * This is a plain column, so the position must be copied in explicitly rather than written by
     * a parent's order column.
     */
    @Column(name = "schedule_order")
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
    /**
     * Fixed at length 50, unlike the other location columns, which use SHORT_TEXT_LENGTH.
     */
    @Column(name = "location_zip_code", length = 50)
    private String locationZipCode;

    /**
     * One-way link stored in archived_program.schedule_id with no database foreign key, so rows
     * need no live parent. CascadeType.ALL saves and deletes the programs together with this
     * schedule.
     */
    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "schedule_id", foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private List<ArchivedProgramEntity> programs;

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
        // A preset archive time is kept, and only a null one is replaced by the current instant.
        if (archiveTime == null)
        {
            archiveTime = Instant.now();
        }
    }
}
