/*
 * Maps the archive table for expertises removed from a profile. Rows hold copied values. version
 * is a plain column, not an optimistic-lock counter, and creationTime and updateTime are never
 * filled automatically, so they keep whatever the copy carried. Only archiveTime gets a default.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * An expertise removed from its profile, kept with its endorsements and the time it was archived.
 */
@Entity
@Table(name = "archived_expertise")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class ArchivedExpertiseEntity extends AbstractUUIDEntity {

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_profile_id")
    private UserProfileEntity userProfile;

    @Column(name = "label_id")
    private UUID labelId;

    @Column(name = "display_name", length = 100)
    private String displayName;

    @Column(name = "endorsement_count")
    private Integer endorsementCount;

    /**
     * Cascade ALL makes persisting or removing an archived expertise do the same to the
     * endorsements in this list. The foreign key comes from each endorsement's expertise field, so
     * that field must point back here.
     */
    @OneToMany(mappedBy = "expertise", cascade = CascadeType.ALL)
    private List<ArchivedEndorsementEntity> endorsements;

    @Column(name = "expertise_order", nullable = false)
    private int expertiseOrder;

    @Column(name = "creation_time")
    private ZonedDateTime creationTime;

    @Column(name = "update_time")
    private ZonedDateTime updateTime;

    @Column(name = "version", nullable = false)
    private long version;

    @Column(name = "archive_time", nullable = false)
    private ZonedDateTime archiveTime;

    /**
     * Runs the base class step first. It then stamps archiveTime with the current UTC time cut to
     * microseconds, but only while archiveTime is null, so a time set by the caller is kept.
     * Example: 10:15:30.123456789Z is stored as 10:15:30.123456Z.
     */
    @Override
    public void prePersist() {
        super.prePersist();
        if (archiveTime == null) {
            archiveTime = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS);
        }
    }
}
