/*
 * Maps one offline_messages row: a per-recipient copy of a message's ids, content, type and
 * creation time, plus a delivery flag and delivery time. The seven-argument constructor fills the
 * copied fields and leaves delivery unset.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.MessageType;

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

/**
 * A copy of a message kept for a recipient who was not connected, delivered when they connect.
 */
@Entity
@Table(name = "offline_messages")
@NoArgsConstructor
@Getter
@Setter
public class OfflineMessage extends AbstractUUIDEntity {

    /**
     * messageId and recipientUserId are the only non-null columns apart from delivered.
     */
    @Column(name = "message_id", nullable = false)
    private UUID messageId;

    @Column(name = "recipient_user_id", nullable = false)
    private UUID recipientUserId;

    @Column(name = "conversation_id")
    private UUID conversationId;

    @Column(name = "sender_id")
    private UUID senderId;

    @Column(name = "content", columnDefinition = "text")
    private String content;

    @Enumerated(EnumType.STRING)
    @Column(name = "message_type")
    private MessageType messageType;

    /**
     * Nullable and, unlike in User and Conversation, not filled by a prePersist override here, so
     * it holds only what the constructor or a setter gave it.
     */
    @Column(name = "created_at")
    private Instant createdAt;

    @Column(name = "delivered", nullable = false)
    private boolean delivered;

    @Column(name = "delivered_at")
    private Instant deliveredAt;

    /**
     * delivered starts false and deliveredAt null, so a new copy counts as undelivered until both
     * are set.
     */
    public OfflineMessage(UUID messageId, UUID recipientUserId, UUID conversationId, UUID senderId, String content,
                          MessageType messageType, Instant createdAt) {
        this.messageId = messageId;
        this.recipientUserId = recipientUserId;
        this.conversationId = conversationId;
        this.senderId = senderId;
        this.content = content;
        this.messageType = messageType;
        this.createdAt = createdAt;
    }
}
