/*
 * Maps one member row of an archived page: a user id, a lead flag and a lazy link to the owning
 * archived page. The page id appears twice. The association writes the column, and a read-only
 * UUID mirrors it so the id can be read without loading the page.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.util.UUID;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Membership of an archived page. {@code institutionalPageId} is a read-only copy of the foreign key, filled on insert too.
 */
@Entity
@Table(name = "archived_institutional_page_member")
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
public class ArchivedMemberEntity extends AbstractUUIDEntity {

    @Column(name = "member_id", nullable = false)
    private UUID memberId;

    @Column(name = "wp_lead", nullable = false)
    private boolean wpLead;

    /**
     * JPA never writes this field, because insertable and updatable are false. The join column
     * below is the only writer.
     */
    @Column(name = "institutional_page_id", insertable = false, updatable = false)
    private UUID institutionalPageId;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "institutional_page_id", nullable = false)
    private ArchivedInstitutionalPageEntity institutionalPage;

    @Override
    public void prePersist() {
        // The superclass's own preparation runs first and must not be skipped by this override.
        super.prePersist();
        // Copies the parent's id into the mirror field. Without this, the field stays null until
        // the row is reloaded. A null institutionalPage throws NullPointerException, and a parent
        // whose id is not yet set leaves the field null.
        institutionalPageId = institutionalPage.getId();
    }
}
