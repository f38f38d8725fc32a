/*
 * Spring Data JPA repository for Conversation entities, covering both direct conversations between
 * two users and named group conversations. Membership checks join ConversationParticipant and
 * require both the conversation and the membership to be active. A direct conversation is found
 * through its participantOneId and participantTwoId columns, in either order. The name search is
 * native SQL over the conversations, conversation_participants and users tables, with an explicit
 * count query for paging. FIELD_COLUMN_NAME_MAP maps entity field names to those table's column
 * names.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.repository;

import com.brisavio.itserr.marketplace.usercommunication.dm.entity.Conversation;
import com.brisavio.itserr.marketplace.usercommunication.dm.enums.ConversationType;

import java.time.Instant;
import java.util.Map;
import java.util.Optional;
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
public interface ConversationRepository extends JpaRepository<Conversation, UUID> {

    // Entity field name to database column name
    Map<String, String> FIELD_COLUMN_NAME_MAP = Map.ofEntries(
            Map.entry("id", "id"),
            Map.entry("name", "name"),
            Map.entry("description", "description"),
            Map.entry("createdBy", "created_by"),
            Map.entry("createdAt", "created_at"),
            Map.entry("lastActivity", "last_activity"),
            Map.entry("active", "active"),
            Map.entry("privateFlag", "is_private"),
            Map.entry("maxParticipants", "max_participants"),
            Map.entry("participantOneId", "participant_one_id"),
            Map.entry("participantTwoId", "participant_two_id")
    );

    @Override
    @NonNull
    Optional<Conversation> findById(@NonNull UUID id);

    /**
     * False both for an unknown id and for a deactivated conversation.
     */
    boolean existsByIdAndActiveTrue(@NonNull UUID id);

    /**
     * Returns only conversations that are active and where the user's membership is active; paging
     * and sorting come from the Pageable.
     */
    @Query("SELECT c FROM Conversation c " +
            "JOIN ConversationParticipant cp ON cp.conversationId = c.id " +
            "WHERE cp.userId = :userId " +
            "AND cp.active = true " +
            "AND c.active = true")
    Page<Conversation> findConversationsForUser(@Param("userId") UUID userId, Pageable pageable);

    /**
     * Argument order does not matter: (A, B) finds a conversation stored as participantOne B and
     * participantTwo A. If more than one active direct conversation matches, Spring Data throws
     * instead of returning an Optional.
     */
    @Query("SELECT c FROM Conversation c " +
            "WHERE c.conversationType = 'DIRECT' " +
            "AND c.active = true " +
            "AND ((c.participantOneId = :user1Id AND c.participantTwoId = :user2Id) " +
            "OR (c.participantOneId = :user2Id AND c.participantTwoId = :user1Id))")
    Optional<Conversation> findDirectConversationBetweenUsers(@Param("user1Id") UUID user1Id,
                                                              @Param("user2Id") UUID user2Id);

    /**
     * Groups match on their name; direct conversations match when any active participant's
     * "first_name last_name" contains the term, and that includes the searching user. So a term
     * found in the user's own name matches every one of their direct conversations. The explicit
     * countQuery is required because Spring Data cannot derive a count from a native query. Sort
     * properties in the Pageable end up in native SQL, so they must use column names such as those
     * in FIELD_COLUMN_NAME_MAP.
     */
    @Query(
            value =
                    "SELECT c.*\n"
                            + "FROM conversations c\n"
                            + "JOIN conversation_participants cp\n"
                            + "    ON    cp.conversation_id = c.id\n"
                            + "      AND cp.user_id = :userId AND cp.is_active = true\n"
                            + "WHERE   c.active = true\n"
                            + "   AND (\n"
                            + "           (c.conversation_type = 'GROUP' AND LOWER(c.name) LIKE LOWER('%' || :term || '%'))\n"
                            + "      OR  (\n"
                            + "              c.conversation_type = 'DIRECT'\n"
                            + "          AND EXISTS (\n"
                            + "                SELECT 1 FROM conversation_participants cp2\n"
                            + "                JOIN users u on u.id = cp2.user_id\n"
                            + "                WHERE cp2.conversation_id = c.id AND cp2.is_active = true\n"
                            + "                AND LOWER(u.first_name || ' ' || u.last_name) LIKE LOWER('%' || :term || '%')\n"
                            + "              )\n"
                            + "      )\n"
                            + "   )\n",
            countQuery =
                    "SELECT COUNT(c.id)\n"
                            + "FROM conversations c\n"
                            + "JOIN conversation_participants cp\n"
                            + "    ON    cp.conversation_id = c.id\n"
                            + "      AND cp.user_id = :userId AND cp.is_active = true\n"
                            + "WHERE   c.active = true\n"
                            + "   AND (\n"
                            + "           (c.conversation_type = 'GROUP' AND LOWER(c.name) LIKE LOWER('%' || :term || '%'))\n"
                            + "      OR  (\n"
                            + "              c.conversation_type = 'DIRECT'\n"
                            + "          AND EXISTS (\n"
                            + "                SELECT 1 FROM conversation_participants cp2\n"
                            + "                JOIN users u on u.id = cp2.user_id\n"
                            + "                WHERE cp2.conversation_id = c.id AND cp2.is_active = true\n"
                            + "                AND LOWER(u.first_name || ' ' || u.last_name) LIKE LOWER('%' || :term || '%')\n"
                            + "              )\n"
                            + "      )\n"
                            + "   )\n",
            nativeQuery = true
    )
    Page<Conversation> findByNameContainingIgnoreCase(@Param("userId") UUID userId,
                                                      @Param("term") String term,
                                                      Pageable pageable);
    /**
     * Counts only active conversations of the given type, for example all active DIRECT
     * conversations.
     */
    long countByConversationTypeAndActiveTrue(ConversationType conversationType);

    /**
     * Bulk update without an activity check, so a deactivated conversation's lastActivity is also
     * changed.
     */
    @Modifying
    @Query("UPDATE Conversation c SET c.lastActivity = :timestamp WHERE c.id = :conversationId")
    void updateLastActivity(@Param("conversationId") UUID conversationId,
                            @Param("timestamp") Instant timestamp);

    /**
     * Soft delete: the row and its messages stay, and queries filtered on active stop returning
     * it.
     */
    @Modifying
    @Query("UPDATE Conversation c SET c.active = false WHERE c.id = :conversationId")
    void deactivateConversation(@Param("conversationId") UUID conversationId);

    /**
     * Restores a conversation hidden by deactivateConversation; participant rows keep their own
     * active flags.
     */
    @Modifying
    @Query("UPDATE Conversation c SET c.active = true WHERE c.id = :conversationId")
    void activateConversation(@Param("conversationId") UUID conversationId);

    /**
     * Uses the same predicate as findDirectConversationBetweenUsers but only counts, so it loads
     * no entity and does not throw when there are duplicates.
     */
    @Query("SELECT CASE WHEN COUNT(c) > 0 THEN true ELSE false END " +
            "FROM Conversation c " +
            "WHERE c.conversationType = 'DIRECT' " +
            "AND c.active = true " +
            "AND ((c.participantOneId = :user1Id AND c.participantTwoId = :user2Id) " +
            "OR (c.participantOneId = :user2Id AND c.participantTwoId = :user1Id))")
    boolean existsDirectConversationBetweenUsers(@Param("user1Id") UUID user1Id,
                                                 @Param("user2Id") UUID user2Id);
}
