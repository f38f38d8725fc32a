/*
 * Maps the publication date and place of one manual reference. It owns the link to that reference
 * and keeps optimistic locking through version. It also keeps its own timestamps: both are set on
 * insert when null, and updateTime is reset on each update.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;
import jakarta.persistence.Version;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Date and place of publication of a manual reference (its reference details).
 */
@Entity
@Table(name = "publication")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class PublicationEntity extends AbstractUUIDEntity {

    /**
     * Holds the required manual_reference_id. The manual reference's publication field only
     * mirrors it, so this must be set for the row to save.
     */
    @OneToOne
    @JoinColumn(name = "manual_reference_id", nullable = false)
    private ManualReferenceEntity referenceDetails;

    /**
     * A date only, with no time or zone, stored in the publication_date column.
     */
    @Column(name = "publication_date")
    private LocalDate date;

    @Column(name = "city", length = 100)
    private String city;

    @Column(name = "region", length = 100)
    private String region;

    @Column(name = "country", length = 100)
    private String country;

    @Column(name = "zip_code", length = 100)
    private String zipCode;

    @Column(name = "creation_time", nullable = false)
    private ZonedDateTime creationTime;

    @Column(name = "update_time", nullable = false)
    private ZonedDateTime updateTime;

    @Version
    @Column(name = "version", nullable = false)
    private long version;

    /**
     * After the base step, one UTC instant cut to microseconds fills each null timestamp; for
     * example, 08:00:00.999999999Z becomes 08:00:00.999999Z.
     */
    @Override
    public void prePersist() {
        super.prePersist();
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS);
        if (creationTime == null) {
            creationTime = now;
        }
        if (updateTime == null) {
            updateTime = now;
        }
    }

    /**
     * Runs before JPA flushes an update and always overwrites updateTime, so a value set by hand
     * is lost.
     */
    @PreUpdate
    public void preUpdate() {
        updateTime = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS);
    }
}
