/*
 * Spring Data JPA repository for notification templates, adding a lookup of one template by
 * notification type and language code.
 */
package com.brisavio.itserr.marketplace.notification.dm.repository;

import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationTemplateEntity;

import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface NotificationTemplateRepository extends JpaRepository<NotificationTemplateEntity, UUID> {

    /**
     * Empty when no template exists for the pair; if the query matches more than one row, Spring
     * Data throws instead of choosing one.
     */
    Optional<NotificationTemplateEntity> findByNotificationTypeAndLanguageCode(
            String notificationType, String languageCode
    );

}
