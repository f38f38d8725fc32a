/*
 * Service that resolves a resource type to its entity mapping by delegating to the repository,
 * caching the results per type.
 */
package com.brisavio.itserr.marketplace.notification.dm.service.impl;

import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationResourceEntityMapEntity;
import com.brisavio.itserr.marketplace.notification.dm.repository.NotificationResourceEntityMapRepository;
import com.brisavio.itserr.marketplace.notification.dm.service.NotificationResourceEntityMapService;
import com.brisavio.itserr.marketplace.notification.dm.util.Caches;

import lombok.RequiredArgsConstructor;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class DefaultNotificationResourceEntityMapService implements NotificationResourceEntityMapService {

    private final NotificationResourceEntityMapRepository notificationResourceEntityMapRepository;

    /**
     * The cache is keyed by the type string exactly as given, so repeat calls skip the repository.
     * The localized notification service lower-cases types first, so mixed-case inputs share one
     * entry.
     */
    @Override
    @Cacheable(
            value = Caches.RESOURCES_ENTITY_CACHE,
            key = "#resourceType"
    )
    public NotificationResourceEntityMapEntity findByResourceType(@NonNull String resourceType) {
        return notificationResourceEntityMapRepository.findByResourceType(resourceType);
    }

}
