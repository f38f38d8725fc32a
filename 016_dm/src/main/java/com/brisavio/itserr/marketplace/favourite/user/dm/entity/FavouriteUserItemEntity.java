/*
 * Live favourite row, keyed by the UUID from AbstractUUIDEntity and owned by userId. Two hooks
 * keep the timestamps: prePersist fills creation and update time when they are absent, and
 * preUpdate refreshes update time when a change is flushed. The version column carries @Version,
 * so the JPA provider increments it on each update and rejects a write made from a stale copy.
 */
package com.brisavio.itserr.marketplace.favourite.user.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.favourite.user.dm.enums.ItemContext;
import com.brisavio.itserr.marketplace.favourite.user.dm.util.DomainConstants;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.PreUpdate;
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
 * An item (of a context) a user has made a favourite; followed means the user wants its news.
 */
@Entity(name = "FavouriteUserItemEntity")
@Table(name = "favourite_user_item")
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@SuperBuilder
public class FavouriteUserItemEntity extends AbstractUUIDEntity {

    @Column(name = "user_id", nullable = false)
    private UUID userId;

    @Enumerated(EnumType.STRING)
    @Column(name = "context", nullable = false, length = DomainConstants.CONTEXT_LENGTH)
    private ItemContext context;

    /**
     * The only nullable descriptive column; a favourite may have no sub context.
     */
    @Column(name = "sub_context", length = DomainConstants.SUB_CONTEXT_LENGTH)
    private String subContext;

    @Column(name = "item_id", nullable = false, length = DomainConstants.ITEM_ID_LENGTH)
    private String itemId;

    @Column(name = "followed", nullable = false)
    private boolean followed;

    @Column(name = "creation_time", nullable = false)
    private ZonedDateTime creationTime;

    @Column(name = "update_time", nullable = false)
    private ZonedDateTime updateTime;

    @Version
    @Column(name = "version", nullable = false)
    private long version;

    @Override
    public void prePersist() {
        super.prePersist();
        // A single instant is used for both fields, so a new row starts with creationTime equal to
        // updateTime. Truncation to microseconds keeps both stamps at the same precision as the
        // one set by preUpdate.
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS);
        // Values already set, for example through the builder, are kept rather than overwritten.
        if (creationTime == null) {
            creationTime = now;
        }
        if (updateTime == null) {
            updateTime = now;
        }
    }

    @PreUpdate
    public void preUpdate() {
        // JPA calls this only for an entity being updated at flush, so a patch that changes
        // nothing leaves updateTime as it was.
        updateTime = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS);
    }
}
