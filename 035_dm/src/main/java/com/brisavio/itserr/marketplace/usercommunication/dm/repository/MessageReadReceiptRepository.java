package com.brisavio.itserr.marketplace.usercommunication.dm.repository;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationMessageSummaryDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.MessageReadReceipt;

import java.time.Instant;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Receipts are kept per message and reader. Every query here skips messages whose sender is the
 * reader, so nobody gets a receipt or an unread count for their own messages.
 */
@Repository
public interface MessageReadReceiptRepository extends JpaRepository<MessageReadReceipt, UUID> {

    /**
     * Returns the receipts of all readers of the given messages, not only one user's.
     */
    List<MessageReadReceipt> findByMessageIdIn(Set<UUID> messageIds);

    /**
     * Uses the same filter as markAllMessagesAsReadByUser, so it lists the IDs that call would
     * insert receipts for.
     */
    @Modifying
    @Query(value = """
        SELECT cm.id
        FROM chat_messages cm
        WHERE cm.conversation_id = :conversationId
        AND cm.sender_id != :userId
        AND NOT EXISTS (SELECT 1 FROM message_read_receipts mrr WHERE mrr.message_id = cm.id AND mrr.user_id = :userId)
        """, nativeQuery = true)
    List<UUID> getAllMessagesToMarkAsReadByUser(@Param("userId") UUID userId, @Param("conversationId") UUID conversationId);

    /**
     * NOT EXISTS makes a repeated call insert nothing. read_at and created_at both get readAt.
     * Example: a conversation has 5 messages, 2 sent by userId and 1 already read by userId, so
     * the call returns 2.
     */
    @Modifying
    @Query(value = """
        INSERT INTO message_read_receipts (message_id, user_id, conversation_id, read_at, created_at)
        SELECT cm.id, :userId, :conversationId, :readAt, :readAt
        FROM chat_messages cm
        WHERE cm.conversation_id = :conversationId
        AND cm.sender_id != :userId
        AND NOT EXISTS (SELECT 1 FROM message_read_receipts mrr WHERE mrr.message_id = cm.id AND mrr.user_id = :userId)
        """, nativeQuery = true)
    int markAllMessagesAsReadByUser(@Param("userId") UUID userId, @Param("conversationId") UUID conversationId, @Param("readAt") Instant readAt);

    @Modifying
    @Query(value = """
        SELECT cm.id
        FROM chat_messages cm
        WHERE cm.conversation_id = :conversationId
        AND cm.sender_id != :userId
        AND cm.created_at <= :uptoCreatedAt
        AND NOT EXISTS (SELECT 1 FROM message_read_receipts mrr WHERE mrr.message_id = cm.id AND mrr.user_id = :userId)
        """, nativeQuery = true)
    List<UUID> getMessagesUptoCreatedAtToMarkAsReadByUser(@Param("userId") UUID userId, @Param("conversationId") UUID conversationId, @Param("uptoCreatedAt") Instant uptoCreatedAt);

    /**
     * The cutoff is inclusive, so a message created exactly at uptoCreatedAt is marked too.
     */
    @Modifying
    @Query(value = """
        INSERT INTO message_read_receipts (message_id, user_id, conversation_id, read_at, created_at)
        SELECT cm.id, :userId, :conversationId, :readAt, :readAt
        FROM chat_messages cm
        WHERE cm.conversation_id = :conversationId
        AND cm.sender_id != :userId
        AND cm.created_at <= :uptoCreatedAt
        AND NOT EXISTS (SELECT 1 FROM message_read_receipts mrr WHERE mrr.message_id = cm.id AND mrr.user_id = :userId)
        """, nativeQuery = true)
    int markMessagesUptoCreatedAtAsReadByUser(@Param("userId") UUID userId, @Param("conversationId") UUID conversationId, @Param("uptoCreatedAt") Instant uptoCreatedAt, @Param("readAt") Instant readAt);

    @Query(value = """
        SELECT cm.id
        FROM chat_messages cm
        WHERE cm.conversation_id = :conversationId
        AND cm.sender_id != :userId
        AND cm.id IN (:ids)
        AND NOT EXISTS (SELECT 1 FROM message_read_receipts mrr WHERE mrr.message_id = cm.id AND mrr.user_id = :userId)
        """, nativeQuery = true)
    List<UUID> getMessagesByIdInToMarkAsReadByUser(@Param("userId") UUID userId, @Param("conversationId") UUID conversationId, @Param("ids") Set<UUID> ids);

    /**
     * IDs from another conversation, sent by userId, or already read are ignored, so the count can
     * be lower than ids.size().
     */
    @Modifying
    @Query(value = """
        INSERT INTO message_read_receipts (message_id, user_id, conversation_id, read_at, created_at)
        SELECT cm.id, :userId, :conversationId, :readAt, :readAt
        FROM chat_messages cm
        WHERE cm.conversation_id = :conversationId
        AND cm.sender_id != :userId
        AND cm.id IN (:ids)
        AND NOT EXISTS (SELECT 1 FROM message_read_receipts mrr WHERE mrr.message_id = cm.id AND mrr.user_id = :userId)
        """, nativeQuery = true)
    int markMessagesByIdInAsReadByUser(@Param("userId") UUID userId, @Param("conversationId") UUID conversationId, @Param("ids") Set<UUID> ids, @Param("readAt") Instant readAt);

    /**
     * The left join with mrr.id IS NULL keeps only messages this user has no receipt for. A
     * conversation with nothing unread produces no row, so callers must treat a missing entry as
     * zero.
     */
    @Query("""
        SELECT new com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationMessageSummaryDto(cm.conversationId, count(cm))
        FROM ChatMessage cm
        LEFT JOIN MessageReadReceipt mrr ON mrr.messageId = cm.id AND mrr.userId = :userId
        WHERE cm.conversationId IN (:conversationIds)
        AND cm.senderId <> :userId
        AND mrr.id IS NULL
        GROUP BY cm.conversationId
        """)
    List<OutputConversationMessageSummaryDto> countUnreadByConversationIdIn(@Param("userId") UUID userId, @Param("conversationIds") Set<UUID> conversationIds);

    /**
     * rank() gives ties the same rank, so a conversation yields several rows when unread messages
     * share the earliest created_at. A conversation with nothing unread yields no row.
     */
    @Query(value = """
        WITH messages AS (SELECT cm.*,
        rank() OVER (PARTITION BY cm.conversation_id ORDER by cm.created_at) message_rank
        FROM chat_messages cm
        left join message_read_receipts mrr on mrr.message_id = cm.id and mrr.user_id = :userId
        WHERE cm.conversation_id IN (:conversationIds)
        AND cm.sender_id <> :userId
        AND mrr.id IS NULL)
        SELECT messages.* FROM messages WHERE message_rank = 1
        """, nativeQuery = true)
    List<ChatMessage> findEarliestUnreadByConversationIdIn(@Param("userId") UUID userId, @Param("conversationIds") Set<UUID> conversationIds);

}
