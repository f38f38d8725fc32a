/*
 * Maps one location row per profile: four optional strings, each capped at 100 characters by its
 * column definition.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Where the user works.
 */
@Entity
@Table(name = "working_location")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class WorkingLocationEntity extends AbstractUUIDEntity {

    /**
     * Owning side of the one-to-one, with the required user_profile_id. The profile's
     * workingLocation field only mirrors it, and nulling that field deletes this row through
     * orphan removal.
     */
    @OneToOne
    @JoinColumn(name = "user_profile_id", nullable = false)
    private UserProfileEntity userProfile;

    @Column(name = "city", length = 100)
    private String city;

    @Column(name = "region", length = 100)
    private String region;

    @Column(name = "country", length = 100)
    private String country;

    @Column(name = "zip_code", length = 100)
    private String zipCode;
}
