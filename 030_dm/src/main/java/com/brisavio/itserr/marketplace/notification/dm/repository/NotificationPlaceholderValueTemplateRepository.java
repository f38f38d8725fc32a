/*
 * Spring Data JPA repository for placeholder value template entities, adding one derived query by
 * value type and language code whose results are cached.
 */
package com.brisavio.itserr.marketplace.notification.dm.repository;

import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationPlaceholderValueTemplateEntity;
import com.brisavio.itserr.marketplace.notification.dm.util.Caches;

import java.util.List;
import java.util.UUID;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface NotificationPlaceholderValueTemplateRepository
        extends JpaRepository<NotificationPlaceholderValueTemplateEntity, UUID> {

    /**
     * The cache key joins both arguments with an underscore, so type 'status' and language 'en'
     * give 'status_en'; repeat calls with the same pair are answered from the cache without a
     * query.
     */
    @Cacheable(
            value = Caches.PLACEHOLDER_VALUE_CACHE,
            key = "#valueType + '_' + #languageCode"
    )
    List<NotificationPlaceholderValueTemplateEntity> findByValueTypeAndLanguageCode(
            String valueType, String languageCode
    );

}
