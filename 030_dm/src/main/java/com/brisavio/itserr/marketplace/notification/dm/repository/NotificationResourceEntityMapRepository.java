/*
 * Spring Data JPA repository for the records that map a resource type to an entity type, with one
 * derived lookup by resource type.
 */
package com.brisavio.itserr.marketplace.notification.dm.repository;

import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationResourceEntityMapEntity;

import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Repository;

@Repository
public interface NotificationResourceEntityMapRepository extends JpaRepository<NotificationResourceEntityMapEntity, UUID> {

    /**
     * Derived query matching resourceType exactly; the shown caller lower-cases the type before it
     * gets here.
     */
    @NonNull NotificationResourceEntityMapEntity findByResourceType(@NonNull String resourceType);

}
