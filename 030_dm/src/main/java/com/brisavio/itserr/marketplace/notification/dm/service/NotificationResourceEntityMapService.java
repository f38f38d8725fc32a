/*
 * Contract that resolves a resource type string to its stored entity mapping record.
 */
package com.brisavio.itserr.marketplace.notification.dm.service;

import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationResourceEntityMapEntity;

import org.springframework.lang.NonNull;

public interface NotificationResourceEntityMapService {

    NotificationResourceEntityMapEntity findByResourceType(@NonNull String resourceType);

}
