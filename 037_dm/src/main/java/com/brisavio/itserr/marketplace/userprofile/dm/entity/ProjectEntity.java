/*
 * Maps one project row of a profile: the required projectId, its display name, an optional root
 * project with its name, and the wp and wpLead values.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Membership of a profile in a project (an institutional page), possibly as work-package leader.
 */
@Entity
@Table(name = "project")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, onlyExplicitlyIncluded = true)
public class ProjectEntity extends AbstractUUIDEntity {

    /**
     * Required owning link; the profile's projects list is the inverse side, with cascade and
     * orphan removal.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_profile_id", nullable = false)
    private UserProfileEntity userProfile;

    @Column(name = "project_id", nullable = false)
    private UUID projectId;

    @Column(name = "display_name")
    private String displayName;

    @Column(name = "wp")
    private String wp;

    @Column(name = "root_project_id")
    private UUID rootProjectId;

    @Column(name = "root_project_display_name")
    private String rootProjectDisplayName;

    /**
     * A boxed Boolean, so it has three states: true, false, or null when never set.
     */
    @Column(name = "wp_lead")
    private Boolean wpLead;
}
