/*
 * Maps one row of chat_messages: the sender, an optional conversation and receiver, the content
 * and type, timestamps, delivery and read flags, and an optional index. Lombok supplies the
 * builder and the accessors.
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
import lombok.experimental.SuperBuilder;

/**
 * A message of a conversation, or a notification to one user (no conversation). Direct messages
 * carry their receiver and its read state; group read state is kept in message_read_receipts.
 */
@Entity
@Table(name = "chat_messages")
@SuperBuilder
@NoArgsConstructor
@Getter
@Setter
public class ChatMessage extends AbstractUUIDEntity {

    @Column(name = "conversation_id")
    private UUID conversationId;

    @Column(name = "sender_id", nullable = false)
    private UUID senderId;

    @Column(name = "receiver_id")
    private UUID receiverId;

    @Column(name = "content", columnDefinition = "text")
    private String content;

    /**
     * Stored as the enum constant's name, so renaming a MessageType constant leaves existing rows
     * unreadable.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "message_type", nullable = false)
    private MessageType messageType;

    /**
     * The column requires a value and this class has no prePersist default, so the builder must
     * set it.
     */
    @Column(name = "created_at", nullable = false)
    private Instant createdAt;

    @Column(name = "read_at")
    private Instant readAt;

    @Column(name = "delivered_at")
    private Instant deliveredAt;

    /**
     * Primitive and non-null: a builder that leaves it out writes false.
     */
    @Column(name = "delivered", nullable = false)
    private boolean delivered;

    /**
     * Also defaults to false; readAt is a separate nullable time, and nothing here keeps the two
     * in step.
     */
    @Column(name = "read_by_receiver", nullable = false)
    private boolean readByReceiver;

    /**
     * Boxed, so it may be null.
     */
    @Column(name = "message_index")
    private Long messageIndex;
}
