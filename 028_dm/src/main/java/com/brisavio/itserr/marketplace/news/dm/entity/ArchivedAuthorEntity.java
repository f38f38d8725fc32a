/*
 * Table row that keeps an unregistered author of a deleted news item, tied to its
 * ArchivedNewsEntity; the fields mirror AuthorEntity so each value can be copied across.
 */
package com.brisavio.itserr.marketplace.news.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.time.Instant;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;


/**
 * The copy of an unregistered author of a deleted news item; its version is kept as a plain value.
 */
@Entity
@Table(name = "archived_authors")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
public class ArchivedAuthorEntity extends AbstractUUIDEntity {

    private String firstName;
    private String lastName;
    private String email;
    private String orcid;
    private String locationCity;
    private String locationRegion;
    private String locationCountry;
    private String locationZipCode;

    /**
     * Plain columns with no timestamp annotation, so the copied times stay as the live author had
     * them.
     */
    private Instant creationTime;

    private Instant updateTime;

    private Long version;

    /**
     * Set by ArchivedNewsMapper.linkAuthors after mapping; it must be set before the row is saved,
     * as the join column is not nullable.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "archived_news_id", nullable = false)
    private ArchivedNewsEntity archivedNews;
}
