/*
 * Maps one conversations row. A DIRECT conversation ties two user ids through participantOneId and
 * participantTwoId; a GROUP has a name and no participant ids. The two factory methods fix the
 * type, creator, active flag and capacity, and prePersist then fills any creation and activity
 * times left null.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.ConversationType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;

import java.time.Instant;
import java.util.UUID;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * A direct conversation between two users (participantOneId, participantTwoId) or a named group.
 */
@Entity
@Table(name = "conversations")
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
public class Conversation extends AbstractUUIDEntity {

    /**
     * Capacity values written by the factories; nothing in this class checks them against actual
     * membership.
     */
    private static final int DIRECT_MAX_PARTICIPANTS = 2;
    private static final int GROUP_MAX_PARTICIPANTS = 100;

    @Enumerated(EnumType.STRING)
    @Column(name = "conversation_type", nullable = false)
    private ConversationType conversationType;

    @Column(name = "name")
    private String name;

    @Column(name = "description")
    private String description;

    @Column(name = "created_by")
    private UUID createdBy;

    @Column(name = "created_at", nullable = false)
    private Instant createdAt;

    @Column(name = "last_activity")
    private Instant lastActivity;

    @Column(name = "active", nullable = false)
    private boolean active;

    @Column(name = "is_private", nullable = false)
    private boolean privateFlag;

    @Column(name = "max_participants", nullable = false)
    private int maxParticipants;

    @Column(name = "participant_one_id")
    private UUID participantOneId;

    @Column(name = "participant_two_id")
    private UUID participantTwoId;

    @Override
    public void prePersist() {
        super.prePersist();
        // createdAt is settled first so that lastActivity can copy it: a new conversation with
        // neither set gets the same instant in both.
        if (createdAt == null) {
            createdAt = Instant.now();
        }
        if (lastActivity == null) {
            lastActivity = createdAt;
        }
    }

    /**
     * Both this and isGroup return false while conversationType is still null.
     */
    public boolean isDirect() {
        return conversationType == ConversationType.DIRECT;
    }

    public boolean isGroup() {
        return conversationType == ConversationType.GROUP;
    }

    public UUID getOtherParticipantId(UUID userId) {
        // Any id other than participantOneId, including a non-participant's, yields
        // participantOneId. A group, with both ids null, yields null. A null userId throws
        // NullPointerException.
        return userId.equals(participantOneId) ? participantTwoId : participantOneId;
    }

    public static Conversation createDirectConversation(UUID id, UUID user1Id, UUID user2Id) {
        // user1Id becomes both the creator and participantOneId; createdAt and lastActivity stay
        // null until prePersist.
        return Conversation.builder().id(id).conversationType(ConversationType.DIRECT).createdBy(user1Id)
                .participantOneId(user1Id).participantTwoId(user2Id).active(true).privateFlag(true)
                .maxParticipants(DIRECT_MAX_PARTICIPANTS).build();
    }

    public static Conversation createGroupConversation(UUID id, String name, UUID createdBy) {
        // privateFlag is not set, so it is false, and both participant ids stay null.
        return Conversation.builder().id(id).conversationType(ConversationType.GROUP).name(name)
                .createdBy(createdBy).active(true).maxParticipants(GROUP_MAX_PARTICIPANTS).build();
    }
}
