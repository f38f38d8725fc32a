/*
 * Maps one paragraph of an archived page, with its text, URLs, JSON labels and position. The page
 * id is held twice. The lazy association writes the join column, and a read-only UUID mirror is
 * filled in prePersist so the id is readable without loading the page. The column sizes match
 * ParagraphEntity, so a copied paragraph fits.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.util.Constants;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import org.hibernate.annotations.JdbcTypeCode;
import org.hibernate.type.SqlTypes;

/**
 * A paragraph of an archived page. {@code paragraphOrder} is its position in the page's list, written when the page is saved.
 */
@Entity
@Table(name = "archived_paragraph")
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
public class ArchivedParagraphEntity extends AbstractUUIDEntity {

    /**
     * Read-only mirror of the join column; JPA never writes it.
     */
    @Column(name = "institutional_page_id", insertable = false, updatable = false)
    private UUID institutionalPageId;

    /**
     * Lazy, so reading the page's fields outside an open persistence context can fail.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "institutional_page_id", nullable = false)
    private ArchivedInstitutionalPageEntity institutionalPage;

    /**
     * Sort key for the page's paragraphs list. As an int it defaults to 0. Paragraphs built
     * without it all share position 0 and have no defined order among themselves.
     */
    @Column(name = "paragraph_order")
    private int paragraphOrder;

    @Column(name = "title")
    private String title;

    /**
     * Length comes from Constants, the same limit ParagraphEntity uses, so archived text is never
     * cut shorter than the live text.
     */
    @Column(name = "content", length = Constants.MAX_LONG_TEXT_LENGTH)
    private String content;

    @Column(name = "image_url", length = Constants.MAX_URL_LENGTH)
    private String imageUrl;

    @Column(name = "resource_url", length = Constants.MAX_URL_LENGTH)
    private String resourceUrl;

    /**
     * Stored as a jsonb array through Hibernate's JSON type mapping rather than as a join table,
     * so labels cannot be queried as rows.
     */
    @JdbcTypeCode(SqlTypes.JSON)
    @Column(name = "labels", columnDefinition = "jsonb")
    private List<String> labels;

    @Override
    public void prePersist() {
        super.prePersist();
        // Same step as in ArchivedMemberEntity: the parent must be set before persist or this
        // throws NullPointerException.
        institutionalPageId = institutionalPage.getId();
    }
}
