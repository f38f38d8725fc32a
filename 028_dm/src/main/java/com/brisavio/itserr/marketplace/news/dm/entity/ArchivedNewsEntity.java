/*
 * Table row that keeps a deleted news item: the same columns as NewsEntity, filled by
 * ArchivedNewsMapperImpl, with the unregistered authors held as ArchivedAuthorEntity rows.
 */
package com.brisavio.itserr.marketplace.news.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.JdbcTypeCode;
import org.hibernate.type.SqlTypes;

/**
 * The copy of a deleted news item, with the same id and times as the live one had.
 */
@Entity
@Table(name = "archived_news")
@Getter
@Setter
@NoArgsConstructor
public class ArchivedNewsEntity extends AbstractUUIDEntity {

    @Column(name = "creator_id", nullable = false)
    private UUID creatorId;

    @Column(nullable = false)
    private String title;

    @Column(length = 50)
    private String newsType;

    @Column(length = 8000)
    private String content;

    @JdbcTypeCode(SqlTypes.JSON)
    private List<String> tags;

    @JdbcTypeCode(SqlTypes.JSON)
    @Column(name = "institutional_pages")
    private List<InstitutionalPage> institutionalPages;

    private UUID imageId;

    private String imageUrl;

    @JdbcTypeCode(SqlTypes.JSON)
    private List<String> registeredAuthorIds;

    /**
     * Created empty so the mapper can add to it at once; cascade ALL saves and deletes the
     * archived authors together with their news, and orphan removal deletes any author taken out
     * of this list.
     */
    @OneToMany(mappedBy = "archivedNews", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ArchivedAuthorEntity> unRegisteredAuthors = new ArrayList<>();

    /**
     * No timestamp annotations here, so Hibernate leaves the copied values untouched when the
     * archive row is inserted.
     */
    private Instant creationTime;

    private Instant updateTime;
}
