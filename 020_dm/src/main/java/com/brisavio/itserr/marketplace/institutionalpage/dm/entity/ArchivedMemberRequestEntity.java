/*
 * Maps a closed membership request to its own table. The page and the user are plain UUID columns
 * rather than associations, so no entity graph or lifecycle hook ties it to a page. On top of the
 * open request's fields, it adds the final status and an optional status message.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.MemberRequestStatus;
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
 * A closed membership request: the request as it was, how it ended and the closing message.
 */
@Entity
@Table(name = "archived_member_request")
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
public class ArchivedMemberRequestEntity extends AbstractUUIDEntity {

    @Column(name = "institutional_page_id", nullable = false)
    private UUID institutionalPageId;

    @Column(name = "user_id", nullable = false)
    private UUID userId;

    @Column(name = "request_type", nullable = false)
    private MemberRequestType requestType;

    /**
     * Primitive flag, so a builder that leaves it unset stores false.
     */
    @Column(name = "wp_leader")
    private boolean wpLeader;

    @Column(name = "message")
    private String message;

    /**
     * Required, since an archived request always records how it ended.
     */
    @Column(name = "status", nullable = false)
    private MemberRequestStatus status;

    /**
     * Optional text about the outcome; the column accepts null.
     */
    @Column(name = "status_message")
    private String statusMessage;
}
