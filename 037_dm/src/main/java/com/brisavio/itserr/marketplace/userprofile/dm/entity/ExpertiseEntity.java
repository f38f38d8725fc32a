/*
 * Maps one expertise row of a profile, ordered among the profile's expertises by expertiseOrder.
 * endorsementCount is a stored counter kept apart from the endorsements list, so callers must call
 * incrementEndorsements or decrementEndorsements alongside adding or removing an endorsement.
 * Timestamps are set on insert, and updateTime is reset on every update. version gives optimistic
 * locking.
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
import jakarta.persistence.OrderBy;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;
import jakarta.persistence.Version;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * One area of expertise on a profile, with the running count of its endorsements.
 */
@Entity
@Table(name = "expertise")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class ExpertiseEntity extends AbstractUUIDEntity {

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_profile_id", nullable = false)
    private UserProfileEntity userProfile;

    @Column(name = "label_id")
    private UUID labelId;

    @Column(name = "display_name", length = 100)
    private String displayName;

    /**
     * The builder starts the count at 0 rather than null.
     */
    @Builder.Default
    @Column(name = "endorsement_count", nullable = false)
    private Integer endorsementCount = 0;

    /**
     * Only removal cascades: deleting an expertise deletes its endorsements, but saving it does
     * not save new ones. The list loads in ascending endorsementOrder.
     */
    @OneToMany(mappedBy = "expertise", cascade = CascadeType.REMOVE)
    @OrderBy("endorsementOrder")
    private List<EndorsementEntity> endorsements;

    @Column(name = "expertise_order", nullable = false)
    private int expertiseOrder;

    @Column(name = "creation_time", nullable = false)
    private ZonedDateTime creationTime;

    @Column(name = "update_time", nullable = false)
    private ZonedDateTime updateTime;

    @Version
    @Column(name = "version", nullable = false)
    private long version;

    /**
     * Unboxes the Integer, so a null count throws NullPointerException; otherwise a count of 4
     * becomes 5.
     */
    public void incrementEndorsements() {
        endorsementCount++;
    }

    /**
     * No lower bound is checked, so a count of 0 becomes -1.
     */
    public void decrementEndorsements() {
        endorsementCount--;
    }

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
     * JPA calls this before flushing changes; it replaces updateTime with the current UTC time cut
     * to microseconds.
     */
    @PreUpdate
    public void preUpdate() {
        updateTime = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS);
    }
}
