/*
 * Models one user's membership in one conversation as a stored row, unique per conversation and
 * user pair, and that same pair is the only basis for equals and hashCode. The factory methods fix
 * the role when the object is created. prePersist then fills the join time and the status flags.
 * The business methods change the role, the active flag and the read time in place.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.ParticipantRole;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;
import jakarta.persistence.UniqueConstraint;
import jakarta.validation.constraints.NotNull;

import java.time.Instant;
import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Entity
@Table(name = "conversation_participants",
        uniqueConstraints = @UniqueConstraint(columnNames = {"conversation_id", "user_id"}))
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode(callSuper = false, of = {"conversationId", "userId"})
public class ConversationParticipant extends AbstractUUIDEntity {

    @Column(name = "conversation_id", nullable = false)
    @NotNull(message = "Conversation ID cannot be blank")
    private UUID conversationId;

    @Column(name = "user_id", nullable = false)
    @NotNull(message = "User ID cannot be blank")
    private UUID userId;

    @Enumerated(EnumType.STRING)
    @Column(name = "role", nullable = false)
    @NotNull(message = "Participant role cannot be null")
    private ParticipantRole role;

    // Set only by prePersist and by rejoin, never by the constructors, so it stays null until the
    // entity is persisted.
    @Column(name = "joined_at", nullable = false)
    private Instant joinedAt;

    // Only the four-argument constructor sets this, so it stays null for owners, plain members and
    // admins.
    @Column(name = "invited_at")
    private Instant invitedAt;

    // Holds the inviter for invited members and, through createAdmin, the user who promoted the
    // participant.
    @Column(name = "invited_by")
    private UUID invitedBy;

    @Column(name = "is_active", nullable = false)
    private boolean active;

    @Column(name = "is_muted", nullable = false)
    private boolean muted;

    // Null until markAsRead is first called.
    @Column(name = "last_read_at")
    private Instant lastReadAt;

    @Column(name = "notification_enabled", nullable = false)
    private boolean notificationEnabled;

    public ConversationParticipant(UUID conversationId, UUID userId, ParticipantRole role) {
        this();
        this.conversationId = conversationId;
        this.userId = userId;
        this.role = role;
    }

    public ConversationParticipant(UUID conversationId, UUID userId, ParticipantRole role, UUID invitedBy) {
        this(conversationId, userId, role);
        this.invitedBy = invitedBy;
        // The invite time is taken at construction, while joinedAt waits for prePersist, so an
        // invited member's invitedAt comes before their joinedAt.
        this.invitedAt = Instant.now();
    }

    @Override
    public void prePersist() {
        // The superclass setup runs before the defaults below are applied.
        super.prePersist();
        // These four assignments replace any values given through the builder or setters, so every
        // new row starts active, unmuted, with notifications on and joined at persist time.
        this.joinedAt = Instant.now();
        this.active = true;
        this.muted = false;
        this.notificationEnabled = true;
    }

    // Factory methods
    public static ConversationParticipant createOwner(UUID conversationId, UUID userId) {
        return new ConversationParticipant(conversationId, userId, ParticipantRole.OWNER);
    }

    public static ConversationParticipant createMember(UUID conversationId, UUID userId) {
        return new ConversationParticipant(conversationId, userId, ParticipantRole.MEMBER);
    }

    public static ConversationParticipant createInvitedMember(UUID conversationId, UUID userId, UUID invitedBy) {
        return new ConversationParticipant(conversationId, userId, ParticipantRole.MEMBER, invitedBy);
    }

    public static ConversationParticipant createAdmin(UUID conversationId, UUID userId, UUID promotedBy) {
        ConversationParticipant participant = new ConversationParticipant(conversationId, userId, ParticipantRole.ADMIN);
        // invitedAt is left null here, which separates a promotion from an invitation.
        participant.setInvitedBy(promotedBy); // reusing invitedBy to track who promoted them
        return participant;
    }

    // Business methods
    public boolean isOwner() {
        return role == ParticipantRole.OWNER;
    }

    public boolean isAdmin() {
        return role == ParticipantRole.ADMIN;
    }

    public boolean isMember() {
        return role == ParticipantRole.MEMBER;
    }

    // Owners count as well as admins, even though they are never ADMIN by role.
    public boolean hasAdminPrivileges() {
        return isOwner() || isAdmin();
    }

    public void promoteToAdmin() {
        // Only a MEMBER changes, so OWNER and ADMIN are left as they are and repeated calls do
        // nothing.
        if (this.isMember()) {
            this.role = ParticipantRole.ADMIN;
        }
    }

    public void demoteToMember() {
        // Owners are never demoted by this method, and members are already at the lowest role.
        if (this.isAdmin()) {
            this.role = ParticipantRole.MEMBER;
        }
    }

    public void leave() {
        // Role and join time are kept, so rejoin restores the participant with the role they had
        // before.
        this.active = false;
    }

    public void rejoin() {
        this.active = true;
        this.joinedAt = Instant.now(); // update join time
    }

    public void markAsRead() {
        // Stores a time, not a message id, so unread messages have to be found by comparing
        // against this time.
        this.lastReadAt = Instant.now();
    }
}
