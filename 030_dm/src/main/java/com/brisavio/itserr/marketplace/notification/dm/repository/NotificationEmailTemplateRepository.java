/*
 * Spring Data JPA repository for notification email template entities keyed by UUID, offering only
 * the inherited CRUD and paging methods.
 */
package com.brisavio.itserr.marketplace.notification.dm.repository;

import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationEmailTemplateEntity;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface NotificationEmailTemplateRepository extends JpaRepository<NotificationEmailTemplateEntity, UUID> {

}
