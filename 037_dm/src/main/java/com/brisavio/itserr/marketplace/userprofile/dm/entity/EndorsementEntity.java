/*
 * Maps one endorsement row. Optimistic locking uses version, and on first save any null timestamp
 * is filled. No update callback is declared in this class.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Version;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * One user's endorsement of another user's expertise. The expertise column is written through
 * expertiseId; the relation reads the same column.
 */
@Entity
@Table(name = "endorsement")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class EndorsementEntity extends AbstractUUIDEntity {

    /**
     * This relation is neither inserted nor updated, so setting only expertise leaves expertiseId
     * null, and the not-null column then fails on insert.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "expertise_id", insertable = false, updatable = false)
    private ExpertiseEntity expertise;

    @Column(name = "expertise_id", nullable = false)
    private UUID expertiseId;

    @Column(name = "endorser_id", nullable = false)
    private UUID endorserId;

    /**
     * Position among one expertise's endorsements; that expertise's endorsements list is sorted by
     * this value.
     */
    @Column(name = "endorsement_order", nullable = false)
    private int endorsementOrder;

    @Column(name = "creation_time", nullable = false)
    private ZonedDateTime creationTime;

    @Column(name = "update_time", nullable = false)
    private ZonedDateTime updateTime;

    /**
     * JPA increments this on each update and rejects an update whose version no longer matches the
     * row, so two concurrent edits cannot both succeed.
     */
    @Version
    @Column(name = "version", nullable = false)
    private long version;

    /**
     * After the base step, takes one UTC instant cut to microseconds and uses it for whichever
     * timestamp is null, so a brand-new row gets equal values.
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
}
