/*
 * Maps an open invitation or join request. The page and the user are plain UUID columns, not
 * associations, so page cascades never reach these rows. It carries the same fields as
 * ArchivedMemberRequestEntity, which adds the status and status message once a request is closed.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.MemberRequestType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.util.UUID;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * An open invitation or join request of a user for an original page.
 */
@Entity
@Table(name = "member_request")
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
public class MemberRequestEntity extends AbstractUUIDEntity {

    /**
     * Plain UUID with no foreign-key mapping in JPA, so the entity does not check that the page
     * exists.
     */
    @Column(name = "institutional_page_id", nullable = false)
    private UUID institutionalPageId;

    @Column(name = "user_id", nullable = false)
    private UUID userId;

    @Column(name = "request_type", nullable = false)
    private MemberRequestType requestType;

    /**
     * Primitive flag; a builder that leaves it unset gives false.
     */
    @Column(name = "wp_leader")
    private boolean wpLeader;

    /**
     * Optional free text; the column is nullable.
     */
    @Column(name = "message")
    private String message;
}
