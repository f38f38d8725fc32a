/*
 * Spring Data JPA repository for chat users keyed by UUID; both finders are queries derived from
 * the online flag and the last seen time.
 */
package com.brisavio.itserr.marketplace.usercommunication.dm.repository;

import com.brisavio.itserr.marketplace.usercommunication.dm.entity.User;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface UserRepository extends JpaRepository<User, UUID> {

    List<User> findByOnlineTrue();

    /**
     * Returns every user online now, plus offline users whose last seen time is later than the
     * given instant.
     */
    List<User> findByOnlineTrueOrLastSeenAfter(Instant lastSeenAfter);
}
