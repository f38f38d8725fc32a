/*
 * JPA entity for the notification_resource_entity_map table, linking a resource type name to an
 * entity type name, both required strings of up to 100 characters, plus a required creation
 * instant. Lombok generates accessors, a builder and an equality check that also compares
 * superclass fields.
 */
package com.brisavio.itserr.marketplace.notification.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import java.time.Instant;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * NotificationResourceEntityMapEntity
 */
@Entity
@Table(name = "notification_resource_entity_map")
@SuperBuilder
@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = true)
public class NotificationResourceEntityMapEntity extends AbstractUUIDEntity {

  @Column(name = "resource_type", length = 100, nullable = false)
  private String resourceType;

  @Column(name = "entity_type", length = 100, nullable = false)
  private String entityType;

  @Column(name = "creation_time", nullable = false)
  private Instant creationTime;



  @Override
  public void prePersist() {

    super.prePersist();
    Instant tNow = Instant.now();

    // A creation time that was already set, for example through the builder, is kept, and only a
    // missing one is given the current instant.
    if(this.getCreationTime() == null) {
      this.setCreationTime(tNow);
    }

  }



}
