/*
 * Records that one user has read one chat message within a conversation, with at most one row per
 * message and user pair. The message reference shares its column with messageId but is read-only,
 * so messageId is the value that actually gets stored. prePersist stamps both timestamps.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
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
@Table(name = "message_read_receipts",
        uniqueConstraints = @UniqueConstraint(columnNames = {"message_id", "user_id"}))
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true, of = {"message", "userId"})
@Getter
@Setter
public class MessageReadReceipt  extends AbstractUUIDEntity {

    // With insertable and updatable set to false, this association never writes message_id. The
    // link is stored through messageId, yet @NotNull still requires this field to be set for
    // validation.
    @ManyToOne(fetch = FetchType.LAZY, optional = false)
    @NotNull(message = "Message ID cannot be blank")
    @JoinColumn(name = "message_id", nullable = false, insertable = false, updatable = false)
    private ChatMessage message;

    // Written only when the row is inserted, so later changes to this field are not saved.
    @Column(name = "message_id", updatable = false)
    private UUID messageId;

    @Column(name = "user_id", nullable = false)
    @NotNull(message = "User ID cannot be blank")
    private UUID userId;

    @Column(name = "conversation_id", nullable = false)
    @NotNull(message = "Conversation ID cannot be blank")
    private UUID conversationId;

    @Column(name = "read_at", nullable = false)
    @NotNull(message = "Read timestamp cannot be null")
    private Instant readAt;

    @Column(name = "created_at", nullable = false)
    private Instant createdAt;


    @Override
    public void prePersist() {
        super.prePersist();
        // readAt is overwritten with the persist time, and the two fields come from separate
        // Instant.now calls, so they can differ very slightly.
        this.createdAt = Instant.now();
        this.readAt = Instant.now();
    }
}
