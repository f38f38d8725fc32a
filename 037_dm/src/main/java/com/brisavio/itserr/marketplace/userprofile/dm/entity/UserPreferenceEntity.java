/*
 * Maps a profile's preference row, holding the theme.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.enums.ThemeType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * The user's interface preferences.
 */
@Entity
@Table(name = "user_preference")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class UserPreferenceEntity extends AbstractUUIDEntity {

    /**
     * Owns the required user_profile_id; the profile's preferences field is the inverse side.
     */
    @OneToOne
    @JoinColumn(name = "user_profile_id", nullable = false)
    private UserProfileEntity userProfile;

    /**
     * Stored by constant name, so renaming a ThemeType constant makes old rows fail to load; null
     * when no theme is chosen.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "theme")
    private ThemeType theme;
}
