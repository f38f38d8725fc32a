/*
 * JPA static metamodel of UserNotificationEntity, used to build type-checked criteria queries. The
 * string constants give each attribute's name. The persistence provider fills in the volatile
 * attribute fields when the persistence unit starts, so they are null before then.
 */
package com.brisavio.itserr.marketplace.notification.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity_;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.ZonedDateTime;
import java.util.Map;

@StaticMetamodel(UserNotificationEntity.class)
public abstract class UserNotificationEntity_ extends AbstractUUIDEntity_ {

	/**
	 * Each constant must equal the matching field name in UserNotificationEntity, since criteria
	 * paths look up attributes by this string.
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
	/**
	 * Attribute types mirror the entity's field types. Version appears as Long because the
	 * metamodel boxes the primitive long.
	 */
	public static volatile SingularAttribute<UserNotificationEntity, Boolean> archived;
	public static volatile SingularAttribute<UserNotificationEntity, Map<String, String>> placeholderValues;
	public static volatile SingularAttribute<UserNotificationEntity, Boolean> read;
	public static volatile SingularAttribute<UserNotificationEntity, ZonedDateTime> creationTime;
	public static volatile SingularAttribute<UserNotificationEntity, ZonedDateTime> lastReadTime;
	public static volatile SingularAttribute<UserNotificationEntity, ZonedDateTime> updateTime;
	public static volatile SingularAttribute<UserNotificationEntity, String> type;
	/**
	 * Describes the entity type as a whole rather than a single attribute. It is set together with
	 * the other fields.
	 */
	public static volatile EntityType<UserNotificationEntity> class_;
	public static volatile SingularAttribute<UserNotificationEntity, String> user;
	public static volatile SingularAttribute<UserNotificationEntity, Long> version;
	public static volatile SingularAttribute<UserNotificationEntity, String> referencedId;
}
