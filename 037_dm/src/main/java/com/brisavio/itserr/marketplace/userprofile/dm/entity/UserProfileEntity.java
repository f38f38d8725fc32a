/*
 * Maps the central profile row and the parts that hang off it. The profile is the inverse side of
 * every one-to-one and one-to-many relation here: CV, working location, references, preferences,
 * expertises and projects. Each child row holds user_profile_id, so a child must point back to
 * this profile before saving. Saving or deleting the profile cascades to all of them. Detaching a
 * child, by removing it from a list or nulling a one-to-one field, deletes it. Timestamps are
 * filled on insert, updateTime on update, and version guards against concurrent edits.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.converter.StringListConverter;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.Lob;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.OrderBy;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Table;
import jakarta.persistence.Version;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * A user's profile. Its id is the user's id in the identity provider (the token subject), and
 * names, email and username come from the token when the profile is created.
 */
@Entity
@Table(name = "user_profile")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class UserProfileEntity extends AbstractUUIDEntity {

    @Column(name = "first_name")
    private String firstName;

    @Column(name = "last_name")
    private String lastName;

    @Column(name = "email")
    private String email;

    @Column(name = "preferred_username")
    private String preferredUsername;

    @Column(name = "user_profile_folder_id")
    private UUID userProfileFolderId;

    @Column(name = "image_url")
    private String imageUrl;

    @Column(name = "orcid")
    private String orcid;

    /**
     * This and the other boolean flags are primitives in not-null columns, so an unset flag stores
     * false.
     */
    @Column(name = "open_to_collaboration", nullable = false)
    private boolean openToCollaboration;

    @Column(name = "show_public_email", nullable = false)
    private boolean showPublicEmail;

    @Column(name = "personal_website")
    private String personalWebsite;

    @Column(name = "linkedin_profile")
    private String linkedinProfile;

    @Column(name = "social_profile")
    private String socialProfile;

    @Column(name = "short_bio", length = 1000)
    private String shortBio;

    @Column(name = "organization_affiliation")
    private String organizationAffiliation;

    /**
     * StringListConverter turns the list into one text value and back; the stored format is set by
     * that converter.
     */
    @Convert(converter = StringListConverter.class)
    @Column(name = "ssd", columnDefinition = "text")
    private List<String> ssd;

    /**
     * Loaded in ascending expertiseOrder; changing an entry's order takes effect in the list only
     * on the next load.
     */
    @OneToMany(mappedBy = "userProfile", cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("expertiseOrder")
    private List<ExpertiseEntity> expertises;

    @OneToOne(mappedBy = "userProfile", cascade = CascadeType.ALL, orphanRemoval = true)
    private CVEntity cv;

    @OneToOne(mappedBy = "userProfile", cascade = CascadeType.ALL, orphanRemoval = true)
    private WorkingLocationEntity workingLocation;

    @OneToOne(mappedBy = "userProfile", cascade = CascadeType.ALL, orphanRemoval = true)
    private ReferenceEntity references;

    @Column(name = "public_profile", nullable = false)
    private boolean publicProfile;

    /**
     * A PostgreSQL large object (oid column): the native interests query reads it with lo_get.
     */
    @Lob
    @Convert(converter = StringListConverter.class)
    @Column(name = "interests")
    private List<String> interests;

    @OneToOne(mappedBy = "userProfile", cascade = CascadeType.ALL, orphanRemoval = true)
    private UserPreferenceEntity preferences;

    @Column(name = "language")
    private String language;

    @Column(name = "email_consent", nullable = false)
    private boolean emailConsent;

    @Column(name = "app_theme")
    private String appTheme;

    @Column(name = "hide_panel", nullable = false)
    private boolean hidePanel;

    @Column(name = "disabled", nullable = false)
    private boolean disabled;

    @Column(name = "deleted", nullable = false)
    private boolean deleted;

    /**
     * The builder starts projects as an empty list, unlike the other collections here, which stay
     * null unless set.
     */
    @Builder.Default
    @OneToMany(mappedBy = "userProfile", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ProjectEntity> projects = new ArrayList<>();

    @Column(name = "creation_time", nullable = false)
    private ZonedDateTime creationTime;

    @Column(name = "update_time", nullable = false)
    private ZonedDateTime updateTime;

    /**
     * JPA increments this on each update; a save based on an older version fails instead of
     * overwriting the row.
     */
    @Version
    @Column(name = "version", nullable = false)
    private long version;

    /**
     * After the base step, fills a null creationTime or updateTime with one shared UTC instant cut
     * to microseconds, so a new profile shows equal times; a preset value is kept.
     */
    @Override
    public void prePersist() {
        super.prePersist();
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS);
        if (creationTime == null) {
            creationTime = now;
        }
        if (updateTime == null) {
            updateTime = now;
        }
    }

    /**
     * JPA runs this before any update is flushed, so updateTime reflects the last write, whatever
     * a caller put there.
     */
    @PreUpdate
    public void preUpdate() {
        updateTime = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MICROS);
    }
}
