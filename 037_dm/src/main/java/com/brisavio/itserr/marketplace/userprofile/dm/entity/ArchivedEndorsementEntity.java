package com.brisavio.itserr.marketplace.userprofile.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.ConstraintMode;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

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
 * A withdrawn or archived endorsement: a copy of the endorsement row (id, timestamps and version
 * included) with the time it was archived. A withdrawn endorsement names its expertise by id
 * only, and that expertise need not be archived, so the column carries no foreign key.
 */
@Entity
@Table(name = "archived_endorsement")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class ArchivedEndorsementEntity extends AbstractUUIDEntity {

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "expertise_id", foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private ArchivedExpertiseEntity expertise;

    @Column(name = "endorser_id", nullable = false)
    private UUID endorserId;

    @Column(name = "endorsement_order", nullable = false)
    private int endorsementOrder;

    @Column(name = "creation_time")
    private ZonedDateTime creationTime;

    @Column(name = "update_time")
    private ZonedDateTime updateTime;

    @Column(name = "version", nullable = false)
    private long version;

    @Column(name = "archive_time", nullable = false)
    private ZonedDateTime archiveTime;

    @Override
    public void prePersist() {
        super.prePersist();
        if (archiveTime == null) {
            archiveTime = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS);
        }
    }
}
