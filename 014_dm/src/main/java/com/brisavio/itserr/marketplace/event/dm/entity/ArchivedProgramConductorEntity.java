package com.brisavio.itserr.marketplace.event.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Version;

import java.time.Instant;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * An archived program conductor.
 */
@Entity
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
@Table(name = "archived_program_conductor")
public class ArchivedProgramConductorEntity extends AbstractUUIDEntity
{
    @Column(name = "conductor_order")
    private Integer conductorOrder;
    @Column(name = "first_name")
    private String firstName;
    @Column(name = "last_name")
    private String lastName;
    @Column(name = "email")
    private String email;
    @Column(name = "orcid")
    private String orcid;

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
