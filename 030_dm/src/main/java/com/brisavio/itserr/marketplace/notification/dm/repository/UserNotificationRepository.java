/*
 * Spring Data JPA repository for user notifications. Besides CRUD, it accepts Specifications for
 * filtered paging and adds two JPQL queries. Both queries count a notification as the user's when
 * its stored user field equals any one of the id, username or email, ignoring case.
 */
package com.brisavio.itserr.marketplace.notification.dm.repository;

import com.brisavio.itserr.marketplace.notification.dm.entity.UserNotificationEntity;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface UserNotificationRepository extends JpaRepository<UserNotificationEntity, UUID>,
        JpaSpecificationExecutor<UserNotificationEntity> {

    /**
     * Returns the notification only if it belongs to the user under one of the three identifiers;
     * an unknown id and another user's notification both yield empty.
     */
    @Query("""
            SELECT n
            FROM UserNotificationEntity n
            WHERE n.id = :id
              AND LOWER(n.user) IN (LOWER(:userId), LOWER(:userUsername), LOWER(:userEmail))
            """)
    Optional<UserNotificationEntity> findByUserAndId(
            @Param("userId") String userId,
            @Param("userUsername") String userUsername,
            @Param("userEmail") String userEmail,
            @Param("id") UUID id
    );

    @Modifying
    @Query("""
            UPDATE UserNotificationEntity n
            SET n.read = :read
            WHERE LOWER(user) = LOWER(:userId)
               OR LOWER(user) = LOWER(:userUsername)
               OR LOWER(user) = LOWER(:userEmail)
            """)
    void updateRead(
            @Param("userId") String userId,
            @Param("userUsername") String userUsername,
            @Param("userEmail") String userEmail,
            @Param("read") boolean read
    );

}
