/*
 * Maps one author row tied to a manual reference; every field except that link is optional.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * An author of a manual reference.
 */
@Entity
@Table(name = "author")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class AuthorEntity extends AbstractUUIDEntity {

    /**
     * Owns the manual_reference_id foreign key, which may not be null. The reference's authors
     * list is only the inverse side, so adding an author there without setting this field leaves
     * the column empty.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "manual_reference_id", nullable = false)
    private ManualReferenceEntity manualReference;

    @Column(name = "first_name", length = 100)
    private String firstName;

    @Column(name = "last_name", length = 100)
    private String lastName;

    @Column(name = "email")
    private String email;

    @Column(name = "orcid")
    private String orcid;
}
