/*
 * Spring Data JPA repository giving the inherited CRUD and paging access to archived user
 * notification entities keyed by UUID.
 */
package com.brisavio.itserr.marketplace.notification.dm.repository;

import com.brisavio.itserr.marketplace.notification.dm.entity.ArchivedUserNotificationEntity;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ArchivedUserNotificationRepository extends JpaRepository<ArchivedUserNotificationEntity, UUID> {

}
