/*
 * Static JPA metamodel for the email template entity, giving type-checked attribute handles for
 * criteria queries and their names as string constants. The persistence provider fills the
 * volatile static fields when the persistence unit starts, so they are null before that. The
 * inherited class supplies the id attribute.
 */
package com.brisavio.itserr.marketplace.notification.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity_;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.Instant;

@StaticMetamodel(NotificationEmailTemplateEntity.class)
public abstract class NotificationEmailTemplateEntity_  extends AbstractUUIDEntity_ {
	/**
	 * Each constant must equal the entity's field name exactly, so renaming a field means changing
	 * it here too, or string-based queries fail when they run.
	 */
	public static final String SUBJECT_TEXT ="subjectText";
	public static final String BODY_TEXT ="bodyText";
	public static final String CREATION_TIME ="creationTime";
	public static final String UPDATE_TIME ="updateTime";
	public static final String LANGUAGE_CODE ="languageCode";
	public static final String VERSION ="version";

	public static volatile SingularAttribute<NotificationEmailTemplateEntity, String> subjectText;
	public static volatile SingularAttribute<NotificationEmailTemplateEntity, String> bodyText;
	public static volatile SingularAttribute<NotificationEmailTemplateEntity, Instant> creationTime;
	public static volatile SingularAttribute<NotificationEmailTemplateEntity, Instant> updateTime;
	public static volatile SingularAttribute<NotificationEmailTemplateEntity, String> languageCode;
	public static volatile EntityType<NotificationEmailTemplateEntity> class_;
	/**
	 * Declared as Long because metamodel attributes use the wrapper type for the primitive version
	 * field.
	 */
	public static volatile SingularAttribute<NotificationEmailTemplateEntity, Long> version;
}
