/*
 * Static JPA metamodel for NotificationResourceEntityMapEntity, giving type-checked attribute
 * references for criteria queries; the persistence provider fills the volatile fields when the
 * persistence unit starts, so they are null before that.
 */
package com.brisavio.itserr.marketplace.notification.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity_;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.Instant;

/**
 * NotificationResourceEntityMapEntity_
 */
@StaticMetamodel(NotificationResourceEntityMapEntity.class)
public abstract class NotificationResourceEntityMapEntity_ extends AbstractUUIDEntity_ {

  public static volatile SingularAttribute<NotificationResourceEntityMapEntity, String> resourceType;
  public static volatile SingularAttribute<NotificationResourceEntityMapEntity, String> entityType;
  public static volatile SingularAttribute<NotificationResourceEntityMapEntity, Instant> creationTime;
  public static volatile EntityType<NotificationResourceEntityMapEntity> class_;

  //Atributeid
  public static final String RESOURCE_TYPE = "resourceType";
  /**
   * These strings must equal the entity's field names, since they are used where an attribute is
   * named by string; renaming a field needs a matching change here.
   */
  public static final String ENTITY_TYPE = "entityType";
  public static final String CREATION_TIME = "creationTime";

}
