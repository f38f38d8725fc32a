/*
 * Maps a hand-entered reference that belongs to one reference list and owns its publication
 * details and authors. Saving or deleting it does the same to both. Removing an author from
 * authors, or clearing publication, deletes that row.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * A reference entered by hand, with its publication details and authors.
 */
@Entity
@Table(name = "manual_reference")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class ManualReferenceEntity extends AbstractUUIDEntity {

    /**
     * Required foreign key to the owning reference list. ManualReferenceMapperImpl.toEntity leaves
     * it unset, so it must be filled before saving.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "reference_id", nullable = false)
    private ReferenceEntity reference;

    @Column(name = "title")
    private String title;

    @Column(name = "journal_or_conference")
    private String journalOrConference;

    @Column(name = "url")
    private String url;

    @Column(name = "volume")
    private String volume;

    @Column(name = "pages", length = 100)
    private String pages;

    @Column(name = "paragraph", length = 100)
    private String paragraph;

    /**
     * Inverse side: the publication's referenceDetails field holds the foreign key and must point
     * back here.
     */
    @OneToOne(mappedBy = "referenceDetails", cascade = CascadeType.ALL, orphanRemoval = true)
    private PublicationEntity publication;

    @OneToMany(mappedBy = "manualReference", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AuthorEntity> authors;
}
