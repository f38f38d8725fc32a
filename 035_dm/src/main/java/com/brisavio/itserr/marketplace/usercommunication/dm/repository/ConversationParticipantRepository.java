/*
 * Spring Data JPA repository for ConversationParticipant rows, each linking a user to a
 * conversation with a role, active flag, mute and notification settings and a last-read time.
 * Lookups mostly filter on active = true, because leaving a conversation is recorded as a soft
 * delete through removeParticipant or updateParticipantActiveStatus. The setting updates are bulk
 * JPQL UPDATEs keyed on conversation and user. They run outside the persistence context, so
 * participant entities already loaded are not refreshed.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.repository;

import com.brisavio.itserr.marketplace.usercommunication.dm.entity.ConversationParticipant;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.ParticipantRole;

import java.time.Instant;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ConversationParticipantRepository extends JpaRepository<ConversationParticipant, UUID> {

    /**
     * Unlike the other lookups, this ignores the active flag, so it also finds a participant who
     * has left.
     */
    Optional<ConversationParticipant> findByConversationIdAndUserId(UUID conversationId, UUID userId);

    List<ConversationParticipant> findByConversationIdAndActiveIsTrue(UUID conversationId);

    List<ConversationParticipant> findByUserIdAndActiveIsTrue(UUID userId);

    boolean existsByConversationIdAndUserIdAndActiveIsTrue(UUID conversationId, UUID userId);

    /**
     * True only for an active membership whose role is OWNER or ADMIN; a former admin whose row is
     * inactive gets false.
     */
    @Query("SELECT CASE WHEN COUNT(cp) > 0 THEN true ELSE false END " +
            "FROM ConversationParticipant cp " +
            "WHERE cp.conversationId = :conversationId " +
            "AND cp.userId = :userId " +
            "AND cp.active = true " +
            "AND (cp.role = 'OWNER' OR cp.role = 'ADMIN')")
    boolean hasAdminPrivileges(@Param("conversationId") UUID conversationId,
                               @Param("userId") UUID userId);

    /**
     * Counts only current members, so participants who left do not count.
     */
    long countByConversationIdAndActiveIsTrue(UUID conversationId);

    /**
     * Updates regardless of the active flag and returns void, so the caller cannot tell whether
     * any row matched.
     */
    @Modifying
    @Query("UPDATE ConversationParticipant cp SET cp.role = :role WHERE cp.conversationId = :conversationId AND cp.userId = :userId")
    void updateParticipantRole(@Param("conversationId") UUID conversationId,
                               @Param("userId") UUID userId,
                               @Param("role") ParticipantRole role);

    /**
     * Passing false is the same soft delete as removeParticipant; passing true reactivates an
     * existing row instead of creating a new one.
     */
    @Modifying
    @Query("UPDATE ConversationParticipant cp SET cp.active = :isActive WHERE cp.conversationId = :conversationId AND cp.userId = :userId")
    void updateParticipantActiveStatus(@Param("conversationId") UUID conversationId,
                                       @Param("userId") UUID userId,
                                       @Param("isActive") boolean isActive);

    @Modifying
    @Query("UPDATE ConversationParticipant cp SET cp.muted = :isMuted WHERE cp.conversationId = :conversationId AND cp.userId = :userId")
    void updateParticipantMuteStatus(@Param("conversationId") UUID conversationId,
                                     @Param("userId") UUID userId,
                                     @Param("isMuted") boolean isMuted);

    @Modifying
    @Query("UPDATE ConversationParticipant cp SET cp.notificationEnabled = :enabled WHERE cp.conversationId = :conversationId AND cp.userId = :userId")
    void updateNotificationSettings(@Param("conversationId") UUID conversationId,
                                    @Param("userId") UUID userId,
                                    @Param("enabled") boolean enabled);

    /**
     * Sets the marker that findConversationsWithUnreadMessages compares against the newest message
     * time.
     */
    @Modifying
    @Query("UPDATE ConversationParticipant cp SET cp.lastReadAt = :timestamp WHERE cp.conversationId = :conversationId AND cp.userId = :userId")
    void updateLastReadAt(@Param("conversationId") UUID conversationId,
                          @Param("userId") UUID userId,
                          @Param("timestamp") Instant timestamp);

    /**
     * Soft delete: the row stays and later lookups filtered on active skip it.
     */
    @Modifying
    @Query("UPDATE ConversationParticipant cp SET cp.active = false WHERE cp.conversationId = :conversationId AND cp.userId = :userId")
    void removeParticipant(@Param("conversationId") UUID conversationId,
                           @Param("userId") UUID userId);

    /**
     * A participant counts as unread if lastReadAt is null or earlier than the conversation's
     * newest message, including messages they sent themselves. In a conversation with no messages
     * MAX is null, so the comparison is never true and only a null lastReadAt includes the row.
     */
    @Query("SELECT cp FROM ConversationParticipant cp " +
            "WHERE cp.userId = :userId " +
            "AND cp.active = true " +
            "AND (cp.lastReadAt IS NULL OR " +
            "cp.lastReadAt < (SELECT MAX(cm.createdAt) FROM ChatMessage cm " +
            "WHERE cm.conversationId = cp.conversationId))")
    List<ConversationParticipant> findConversationsWithUnreadMessages(@Param("userId") UUID userId);
}
