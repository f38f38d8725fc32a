/*
 * JPA static metamodel for the archived user notification entity. The persistence provider fills
 * each volatile attribute field when the persistence unit starts, and Criteria queries use these
 * fields as type-checked paths to the entity's fields. The string constants give the same
 * attribute names for APIs that take names, and the inherited attributes come from the parent
 * metamodel.
 */
package com.brisavio.itserr.marketplace.notification.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity_;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.ZonedDateTime;
import java.util.Map;

@StaticMetamodel(ArchivedUserNotificationEntity.class)
public abstract class ArchivedUserNotificationEntity_ extends AbstractUUIDEntity_ {

	/**
	 * These fields stay null until the provider initializes the metamodel, so reading them from a
	 * static initializer or before startup yields null.
	 */
	public static volatile SingularAttribute<ArchivedUserNotificationEntity, Boolean> archived;
	public static volatile SingularAttribute<ArchivedUserNotificationEntity, Map<String, String>> placeholderValues;
	public static volatile SingularAttribute<ArchivedUserNotificationEntity, Boolean> read;
	public static volatile SingularAttribute<ArchivedUserNotificationEntity, ZonedDateTime> creationTime;
	public static volatile SingularAttribute<ArchivedUserNotificationEntity, ZonedDateTime> lastReadTime;
	public static volatile SingularAttribute<ArchivedUserNotificationEntity, ZonedDateTime> updateTime;
	public static volatile SingularAttribute<ArchivedUserNotificationEntity, String> type;
	public static volatile EntityType<ArchivedUserNotificationEntity> class_;
	public static volatile SingularAttribute<ArchivedUserNotificationEntity, String> user;
	public static volatile SingularAttribute<ArchivedUserNotificationEntity, Long> version;
	public static volatile SingularAttribute<ArchivedUserNotificationEntity, String> referencedId;

	/**
	 * Each constant must equal the entity's Java field name, not its column name; for example,
	 * USER is user, not user_ref.
	 */
	public static final String ARCHIVED = "archived";
	public static final String PLACEHOLDER_VALUES = "placeholderValues";
	public static final String READ = "read";
	public static final String CREATION_TIME = "creationTime";
	public static final String LAST_READ_TIME = "lastReadTime";
	public static final String UPDATE_TIME = "updateTime";
	public static final String TYPE = "type";
	public static final String USER = "user";
	public static final String VERSION = "version";
	public static final String REFERENCED_ID = "referencedId";

}
