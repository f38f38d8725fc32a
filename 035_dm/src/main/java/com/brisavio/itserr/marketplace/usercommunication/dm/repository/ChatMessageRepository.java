/*
 * Spring Data JPA repository for ChatMessage rows: lookups, per-conversation counts, content
 * search and the read-receipt updates of a direct-messaging service. Derived methods build their
 * queries from their names, JPQL queries work on the entity fields and native queries work on the
 * chat_messages table. The read-receipt methods come in pairs: a SELECT of ids takes the same
 * filter as the UPDATE after it. Called first, in the same transaction, the SELECT yields exactly
 * the messages the UPDATE will change. Every bulk UPDATE bypasses the persistence context, so
 * ChatMessage entities already loaded keep their old readByReceiver and readAt values.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.repository;

import com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationMessageSummaryDto;
import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ChatMessage;

import java.time.Instant;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Repository;

@Repository
public interface ChatMessageRepository extends JpaRepository<ChatMessage, UUID> {

    @Override
    @NonNull
    Optional<ChatMessage> findById(@NonNull UUID id);

    /**
     * Returns only the requested ids that exist and belong to the conversation; others are dropped
     * without error, so the list may be shorter than the input.
     */
    @NonNull
    List<ChatMessage> findByIdInAndConversationId(@NonNull Collection<UUID> id, @NonNull UUID conversationId);

    /**
     * Loads the whole conversation unpaged, in chronological order.
     */
    List<ChatMessage> findByConversationIdOrderByCreatedAtAsc(UUID conversationId);

    /**
     * Conversations without messages produce no row: for ids {A, B}, where A has 3 messages and B
     * has none, the result is the single summary (A, 3).
     */
    @Query("SELECT new com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationMessageSummaryDto(cm.conversationId, count(cm)) FROM ChatMessage cm WHERE cm.conversationId in (:conversationIds) GROUP BY cm.conversationId")
    List<OutputConversationMessageSummaryDto> countByConversationId(Set<UUID> conversationIds);

    // Latest message of each given conversation
    @Query(
            value =
                    "WITH messages AS ("
                            + "SELECT cm.*, rank() OVER (PARTITION BY cm.conversation_id ORDER by cm.created_at DESC) message_rank FROM chat_messages cm WHERE cm.conversation_id IN (:conversationIds)"
                            + ")"
                            + "SELECT messages.* FROM messages WHERE message_rank = 1",
            nativeQuery = true
    )
    List<ChatMessage> findLatestByConversationIdIn(Set<UUID> conversationIds);

    /**
     * Counts messages from anyone but userId that still have no readAt, so a user's own messages
     * never count. As with the total count, a conversation with zero unread messages is absent
     * from the result rather than reported as 0.
     */
    @Query("""
            SELECT new com.brisavio.itserr.marketplace.usercommunication.dm.dto.OutputConversationMessageSummaryDto(
            cm.conversationId, COUNT(cm)) FROM ChatMessage cm
            WHERE cm.conversationId IN (:conversationIds)
            AND cm.senderId <> :userId
            AND cm.readAt IS NULL
            GROUP BY cm.conversationId
            """)
    List<OutputConversationMessageSummaryDto> countUnreadByConversationIdIn(
            @Param("userId") UUID userId, @Param("conversationIds") Set<UUID> conversationIds);

    // Oldest unread message sent by others in each given conversation
    @Query(value = """
                WITH messages AS (SELECT cm.*,
                rank() OVER (PARTITION BY cm.conversation_id ORDER by cm.created_at) message_rank
                FROM chat_messages cm
                WHERE cm.conversation_id IN (:conversationIds)
                AND cm.sender_id <> :userId
                AND cm.read_at IS NULL)
                SELECT messages.* FROM messages WHERE message_rank = 1
            """, nativeQuery = true)
    List<ChatMessage> findEarliestUnreadByConversationIdIn(
            @Param("userId") UUID userId, @Param("conversationIds") Set<UUID> conversationIds);

    /**
     * Returns every message the user sent, across all conversations, newest first and unpaged.
     */
    List<ChatMessage> findBySenderIdOrderByCreatedAtDesc(UUID senderId);

    /**
     * Page size, page number and sort order come entirely from the Pageable; Spring Data derives
     * the count query for the page total.
     */
    Page<ChatMessage> findMessagesByConversationId(UUID conversationId, Pageable pageable);

    List<ChatMessage> findMessagesByConversationIdAndIdIn(UUID conversationId, List<UUID> ids);

    /**
     * Case-insensitive substring match on message content. It is limited to active conversations
     * where userId still holds an active participant row, which keeps other people's conversations
     * out of the results. The term goes into the LIKE pattern as it stands, so % and _ in it act
     * as wildcards, and an empty term matches every message the user can see.
     */
    @Query("""
            SELECT cm FROM ChatMessage cm
            JOIN Conversation c on c.id = cm.conversationId
            WHERE c.active = true
            AND LOWER(cm.content) LIKE LOWER(CONCAT('%', :term, '%'))
            AND EXISTS (
                   SELECT 1 FROM ConversationParticipant cp
                   WHERE cp.conversationId = c.id
                   AND cp.userId = :userId
                   AND cp.active = true
            )"""
    )
    Page<ChatMessage> findByContentContainingIgnoreCase(@Param("userId") UUID userId,
                                                        @Param("term") String term,
                                                        Pageable pageable);

    /**
     * Matches on the string form of the id, so messageId must be the UUID text exactly as str()
     * renders it. Rows addressed to another receiver are left alone, and the return value is the
     * number of rows updated: 0 for an unknown id or the wrong receiver. flushAutomatically
     * flushes pending entity changes before the bulk update runs.
     */
    @Modifying(flushAutomatically = true)
    @Query("UPDATE ChatMessage cm SET cm.readByReceiver = true, cm.readAt = :readAt "
            + "WHERE str(cm.id) = :messageId AND cm.receiverId = :receiverId")
    int markMessageAsReadByReceiver(
            @Param("messageId") String messageId,
            @Param("receiverId") UUID receiverId,
            @Param("readAt") java.time.Instant readAt);

    /**
     * Lists the still-unread messages addressed to receiverId in the conversation, the same rows
     * markConversationMessagesAsRead changes.
     */
    @Query("""
            SELECT cm.id FROM ChatMessage cm
            WHERE cm.conversationId = :conversationId AND cm.receiverId = :receiverId
            AND cm.readByReceiver = false
            """
    )
    List<UUID> getConversationMessagesToMarkAsRead(
            @Param("conversationId") UUID conversationId,
            @Param("receiverId") UUID receiverId,
            @Param("readAt") Instant readAt
    );

    /**
     * The readByReceiver = false condition makes a repeat call update 0 rows and keeps the first
     * readAt rather than overwriting it.
     */
    @Modifying(flushAutomatically = true)
    @Query("""
            UPDATE ChatMessage cm SET cm.readByReceiver = true, cm.readAt = :readAt
            WHERE cm.conversationId = :conversationId AND cm.receiverId = :receiverId
            AND cm.readByReceiver = false
            """)
    int markConversationMessagesAsRead(
            @Param("conversationId") UUID conversationId,
            @Param("receiverId") UUID receiverId,
            @Param("readAt") Instant readAt
    );

    /**
     * The bound is inclusive: with messages at 10:00, 10:05 and 10:10 and uptoCreatedAt 10:05, the
     * first two are returned if unread.
     */
    @Query("""
            SELECT cm.id FROM ChatMessage cm
            WHERE cm.conversationId = :conversationId AND cm.receiverId = :receiverId
            AND cm.readByReceiver = false AND cm.createdAt <= :uptoCreatedAt
            """
    )
    List<UUID> getConversationMessagesUptoCreatedAtToMarkAsRead(
            @Param("conversationId") UUID conversationId,
            @Param("uptoCreatedAt") Instant uptoCreatedAt,
            @Param("receiverId") UUID receiverId,
            @Param("readAt") Instant readAt
    );

    /**
     * Marks read up to and including uptoCreatedAt, with the same filter as the id lookup above,
     * and returns how many rows changed.
     */
    @Modifying(flushAutomatically = true)
    @Query("""
            UPDATE ChatMessage cm SET cm.readByReceiver = true, cm.readAt = :readAt
            WHERE cm.conversationId = :conversationId AND cm.receiverId = :receiverId
            AND cm.readByReceiver = false AND cm.createdAt <= :uptoCreatedAt
            """)
    int markConversationMessagesUptoCreatedAtAsRead(
            @Param("conversationId") UUID conversationId,
            @Param("uptoCreatedAt") Instant uptoCreatedAt,
            @Param("receiverId") UUID receiverId,
            @Param("readAt") Instant readAt
    );

    /**
     * Ids in the set that belong to another conversation or receiver, or are already read, are
     * filtered out, so the result can be a strict subset of ids.
     */
    @Query("""
            SELECT cm.id FROM ChatMessage cm
            WHERE cm.conversationId = :conversationId AND cm.receiverId = :receiverId
            AND cm.readByReceiver = false AND cm.id IN (:ids)
            """
    )
    List<UUID> getConversationMessagesByIdInToMarkAsRead(
            @Param("conversationId") UUID conversationId,
            @Param("ids") Set<UUID> ids,
            @Param("receiverId") UUID receiverId,
            @Param("readAt") Instant readAt
    );

    /**
     * Updates only the ids that pass the conversation, receiver and unread checks, and returns how
     * many rows changed.
     */
    @Modifying
    @Query("""
            UPDATE ChatMessage cm SET cm.readByReceiver = true, cm.readAt = :readAt
            WHERE cm.conversationId = :conversationId AND cm.receiverId = :receiverId
            AND cm.readByReceiver = false AND cm.id IN (:ids)
            """)
    int markConversationMessagesByIdInAsRead(
            @Param("conversationId") UUID conversationId,
            @Param("ids") Set<UUID> ids,
            @Param("receiverId") UUID receiverId,
            @Param("readAt") Instant readAt
    );

    // Assigns sequential indexes to the conversation's unindexed messages, continuing after the current maximum
    @Modifying
    @Query(
            value = """
              with max_index as (
              select
                conversation_id,
                coalesce(max(message_index), 0) as max_index
              from
                chat_messages
              where
                conversation_id = :conversationId
                and message_index is not null
              group by
                conversation_id
              ),
              messages_with_index as (
              select
                cm.id,
                cm.conversation_id,
                row_number() over(partition by cm.conversation_id order by cm.created_at, cm.id) as message_index,
                coalesce(max_index.max_index, 0) as max_index
              from
                chat_messages cm
              left join max_index on
                max_index.conversation_id = cm.conversation_id
              where
                cm.conversation_id = :conversationId
                and message_index is null
              )
              update
                chat_messages
              set
                message_index = messages_with_index.max_index + messages_with_index.message_index
              from
                messages_with_index
              where
                chat_messages.conversation_id = :conversationId
                and chat_messages.id = messages_with_index.id
            """, nativeQuery = true
    )
    int updateMessageIndex(@Param("conversationId") UUID conversationId);
}
