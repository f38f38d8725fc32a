/*
 * Maps the archive table that holds copies of pages, taking the common page columns from the
 * shared superclass. It owns two child lists. Saving or removing the page cascades to its archived
 * members and paragraphs. A child dropped from either list is deleted as an orphan.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.entity;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Copy of a deleted page, keeping its id, with its members and paragraphs.
 */
@Entity
@Table(name = "archived_institutional_page")
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
public class ArchivedInstitutionalPageEntity extends AbstractInstitutionalPageEntity {

    /**
     * mappedBy names the child's institutionalPage field, so the join column is written from the
     * member side. Adding to this list without setting that field does not link the row.
     */
    @OneToMany(mappedBy = "institutionalPage", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ArchivedMemberEntity> members;

    /**
     * Rows load sorted by paragraphOrder, so list order follows the stored positions rather than
     * insertion order.
     */
    @OneToMany(mappedBy = "institutionalPage", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("paragraphOrder ASC")
    private List<ArchivedParagraphEntity> paragraphs;
}
