/*
 * Spring Data JPA repository for messages stored while their recipient is offline, where the
 * delivered flag and deliveredAt split rows into pending and delivered. Finder and count methods
 * read pending rows oldest-first or count them per recipient or conversation. Bulk JPQL updates
 * mark rows delivered, and bulk deletes purge rows by recipient, conversation, creation time or
 * message id.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.repository;

import com.brisavio.itserr.marketplace.usercommunication.dm.entity.OfflineMessage;

import java.time.Instant;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface OfflineMessageRepository extends JpaRepository<OfflineMessage, UUID> {

    /**
     * Returns every undelivered row for the recipient ordered by createdAt ascending, so replaying
     * them keeps send order; the list is empty when nothing is pending.
     */
    List<OfflineMessage> findByRecipientUserIdAndDeliveredFalseOrderByCreatedAtAsc(UUID recipientUserId);

    /**
     * Same filter and order, but only the oldest pending row; the Optional is empty when nothing
     * is pending.
     */
    Optional<OfflineMessage> findTop1ByRecipientUserIdAndDeliveredFalseOrderByCreatedAtAsc(UUID recipientUserId);

    @Modifying
    @Query("UPDATE OfflineMessage om SET om.delivered = true, om.deliveredAt = :deliveredAt WHERE om.recipientUserId = :recipientUserId AND om.delivered = false")
    int markMessagesAsDelivered(@Param("recipientUserId") UUID recipientUserId, @Param("deliveredAt") Instant deliveredAt);

    /**
     * Matches the row primary key id, not messageId, and does not filter on delivered, so rows
     * already delivered get a new deliveredAt.
     */
    @Modifying
    @Query("UPDATE OfflineMessage om SET om.delivered = true, om.deliveredAt = :deliveredAt WHERE om.id IN :messageIds")
    int markSpecificMessagesAsDelivered(@Param("messageIds") List<UUID> messageIds, @Param("deliveredAt") Instant deliveredAt);

    /**
     * Counts pending rows for the recipient across all conversations.
     */
    long countByRecipientUserIdAndDeliveredFalse(UUID recipientUserId);

    long countByRecipientUserIdAndConversationIdAndDeliveredFalse(UUID recipientUserId, UUID conversationId);

    /**
     * Retention purge of delivered rows only; the comparison is strict, so a row delivered exactly
     * at cutoffDate is kept, and undelivered rows are never touched here.
     */
    @Modifying
    @Query("DELETE FROM OfflineMessage om WHERE om.delivered = true AND om.deliveredAt < :cutoffDate")
    int deleteDeliveredMessagesOlderThan(@Param("cutoffDate") Instant cutoffDate);

    /**
     * Matches on messageId, the original message's id, rather than the row id, so a caller can
     * tell whether that message is already queued for this recipient.
     */
    boolean existsByMessageIdAndRecipientUserId(UUID messageId, UUID recipientUserId);

    @Modifying
    @Query("DELETE FROM OfflineMessage om WHERE om.recipientUserId = :recipientUserId AND om.conversationId = :conversationId AND om.delivered = true")
    int deleteByRecipientUserIdAndConversationIdAndDeliveredTrue(@Param("recipientUserId") UUID recipientUserId, @Param("conversationId") UUID conversationId);

    @Modifying
    @Query("DELETE FROM OfflineMessage om WHERE om.recipientUserId = :recipientUserId AND om.conversationId = :conversationId AND om.delivered = false")
    int deleteByRecipientUserIdAndConversationIdAndDeliveredFalse(@Param("recipientUserId") UUID recipientUserId, @Param("conversationId") UUID conversationId);

    /**
     * Inclusive bound: a pending row whose createdAt equals uptoCreatedAt is deleted, and later
     * ones are kept.
     */
    @Modifying
    @Query("DELETE FROM OfflineMessage om WHERE om.recipientUserId = :recipientUserId AND om.conversationId = :conversationId AND om.delivered = false AND om.createdAt <= :uptoCreatedAt")
    int deleteByRecipientUserIdAndConversationIdAndDeliveredFalseUptoCreatedAt(@Param("recipientUserId") UUID recipientUserId, @Param("conversationId") UUID conversationId, @Param("uptoCreatedAt") Instant uptoCreatedAt);

    /**
     * Deletes only the listed pending messages of this conversation; listed ids that are already
     * delivered or belong elsewhere are left in place.
     */
    @Modifying
    @Query("DELETE FROM OfflineMessage om WHERE om.recipientUserId = :recipientUserId AND om.conversationId = :conversationId AND om.delivered = false AND om.messageId IN (:messageIds)")
    int deleteByRecipientUserIdAndConversationIdAndDeliveredFalseAndMessageIdIn(@Param("recipientUserId") UUID recipientUserId, @Param("conversationId") UUID conversationId, @Param("messageIds") Set<UUID> messageIds);

}
