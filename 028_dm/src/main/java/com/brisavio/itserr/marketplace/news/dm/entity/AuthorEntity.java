/*
 * Holds one unregistered author row linked to one NewsEntity through news_id; the location is
 * flattened into four columns, and Hibernate maintains the times and version.
 */
package com.brisavio.itserr.marketplace.news.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Version;

import java.time.Instant;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

/**
 * An author of a news item who has no user profile.
 */
@Entity
@Table(name = "authors")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
public class AuthorEntity extends AbstractUUIDEntity {

    private String firstName;
    private String lastName;
    private String email;
    private String orcid;
    private String locationCity;
    private String locationRegion;
    private String locationCountry;
    private String locationZipCode;

    @CreationTimestamp
    private Instant creationTime;

    @UpdateTimestamp
    private Instant updateTime;

    /**
     * Optimistic-locking counter that Hibernate raises on each update of the row;
     * ArchivedAuthorEntity keeps it only as a plain value.
     */
    @Version
    private Long version;

    /**
     * Set by NewsMapper.linkAuthors after each mapping; without it the row cannot be inserted, as
     * news_id is not nullable.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "news_id", nullable = false)
    private NewsEntity news;
}
