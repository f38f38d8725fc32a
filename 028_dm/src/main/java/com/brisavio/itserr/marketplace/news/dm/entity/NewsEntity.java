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

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.JdbcTypeCode;
import org.hibernate.annotations.UpdateTimestamp;
import org.hibernate.type.SqlTypes;

/**
 * A news item. Tags, registered author ids and institutional pages are JSON arrays (the
 * repository's native query reads institutional_pages as jsonb); the image is flattened into two
 * columns; unregistered authors are rows of their own.
 */
@Entity
@Table(name = "news")
@Getter
@Setter
@NoArgsConstructor
public class NewsEntity extends AbstractUUIDEntity {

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

    @OneToMany(mappedBy = "news", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AuthorEntity> unRegisteredAuthors = new ArrayList<>();

    @CreationTimestamp
    @Column(updatable = false)
    private Instant creationTime;

    @UpdateTimestamp
    private Instant updateTime;
}
