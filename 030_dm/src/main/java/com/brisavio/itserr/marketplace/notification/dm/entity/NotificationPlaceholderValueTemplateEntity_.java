/*
 * Static JPA metamodel for the placeholder value entity, giving typed attribute handles for
 * criteria queries and matching name constants, with the id attribute inherited. The provider
 * assigns the volatile static fields when the persistence unit starts, so they are null until then
 * and should only be read afterwards.
 */
package com.brisavio.itserr.marketplace.notification.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity_;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.Instant;

@StaticMetamodel(NotificationPlaceholderValueTemplateEntity.class)
public abstract class NotificationPlaceholderValueTemplateEntity_  extends AbstractUUIDEntity_ {

	/**
	 * The names must match the entity fields, for example LOCALIZED_VALUE is "localizedValue"; a
	 * mismatch only surfaces when a query that uses it runs.
	 */
	public static final String CREATION_TIME ="creationTime";
	public static final String VALUE_TYPE ="valueType";
	public static final String PLACEHOLDER_VALUE ="placeholderValue";
	public static final String UPDATE_TIME ="updateTime";
	public static final String LANGUAGE_CODE ="languageCode";
	public static final String LOCALIZED_VALUE ="localizedValue";

	public static volatile SingularAttribute<NotificationPlaceholderValueTemplateEntity, Instant> creationTime;
	public static volatile SingularAttribute<NotificationPlaceholderValueTemplateEntity, String> valueType;
	public static volatile SingularAttribute<NotificationPlaceholderValueTemplateEntity, String> placeholderValue;
	public static volatile SingularAttribute<NotificationPlaceholderValueTemplateEntity, Instant> updateTime;
	public static volatile SingularAttribute<NotificationPlaceholderValueTemplateEntity, String> languageCode;
	/**
	 * Entity type handle for this class, filled by the provider like the attribute fields.
	 */
	public static volatile EntityType<NotificationPlaceholderValueTemplateEntity> class_;
	public static volatile SingularAttribute<NotificationPlaceholderValueTemplateEntity, String> localizedValue;
}
