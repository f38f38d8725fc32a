/*
 * Maps a profile's CV as one row holding its location, file name and size.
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
 * The CV file of a profile, stored in the user's workspace.
 */
@Entity
@Table(name = "cv")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class CVEntity extends AbstractUUIDEntity {

    /**
     * Owning side of the one-to-one with the profile, holding the required user_profile_id. The
     * profile's cv field only mirrors it, so both must be set.
     */
    @OneToOne
    @JoinColumn(name = "user_profile_id", nullable = false)
    private UserProfileEntity userProfile;

    @Column(name = "file_url")
    private String fileUrl;

    @Column(name = "filename")
    private String filename;

    /**
     * This is a primitive long, so a CV built without a size persists 0.
     */
    @Column(name = "size", nullable = false)
    private long size;
}
