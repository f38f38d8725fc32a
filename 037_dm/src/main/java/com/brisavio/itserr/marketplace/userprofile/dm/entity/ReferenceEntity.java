/*
 * Maps the single reference record of a profile. It holds a list of DOI strings, kept in one text
 * column through StringListConverter, and a list of manual references whose lifecycle follows this
 * record.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.converter.StringListConverter;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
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
 * The references of a profile: DOIs and manually entered references.
 */
@Entity
@Table(name = "user_profile_reference")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class ReferenceEntity extends AbstractUUIDEntity {

    /**
     * Owning side, holding the required user_profile_id that the profile's references field
     * mirrors.
     */
    @OneToOne
    @JoinColumn(name = "user_profile_id", nullable = false)
    private UserProfileEntity userProfile;

    @Convert(converter = StringListConverter.class)
    @Column(name = "dois", columnDefinition = "text")
    private List<String> dois;

    /**
     * Saving or deleting this record does the same to every manual reference, and removing one
     * from the list deletes its row.
     */
    @OneToMany(mappedBy = "reference", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ManualReferenceEntity> manualReferences;
}
