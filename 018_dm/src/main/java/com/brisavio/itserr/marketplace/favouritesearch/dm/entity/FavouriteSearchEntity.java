/*
 * Maps rows of the favourite_search table: owner, context, search text, filters as JSON text, two
 * timestamps and an optimistic-lock version. prePersist fills in whichever timestamps are still
 * null when the row is first saved. A row's id and column values are later copied into the archive
 * entity on delete.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.favouritesearch.dm.enums.SearchContext;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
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
 * A user's saved search; searchFilters holds the filter list as JSON text.
 */
@Entity
@Table(name = "favourite_search")
@Getter
@Setter
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@SuperBuilder
public class FavouriteSearchEntity extends AbstractUUIDEntity {

    @Column(name = "name", nullable = false)
    private String name;

    @Column(name = "user_id", nullable = false)
    private UUID userId;

    /**
     * The enum constant name, such as INSTITUTIONAL_PAGES, is stored, not its JSON value. Renaming
     * a constant therefore breaks existing rows, and the 50-character limit caps constant names.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "context", nullable = false, length = 50)
    private SearchContext context;

    @Column(name = "search_text", nullable = false)
    private String searchText;

    /**
     * Holds the filter list serialised as JSON text; null is allowed.
     */
    @Column(name = "search_filters", columnDefinition = "text")
    private String searchFilters;

    @Column(name = "creation_time", nullable = false)
    private ZonedDateTime creationTime;

    @Column(name = "update_time", nullable = false)
    private ZonedDateTime updateTime;

    /**
     * JPA increments this on each update and rejects an update whose version is stale with an
     * optimistic-lock failure.
     */
    @Version
    @Column(name = "version", nullable = false)
    private long version;

    @Override
    public void prePersist() {
        super.prePersist();
        // A single reading of the clock is used for both fields, so a new row starts with equal
        // creation and update times, cut to microseconds.
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS);
        // Only null values are filled, so times the caller has already set survive the insert.
        if (creationTime == null) {
            creationTime = now;
        }
        if (updateTime == null) {
            updateTime = now;
        }
    }
}
