/*
 * Static JPA metamodel for NotificationTemplateEntity, offering type-safe attribute references for
 * criteria queries; the provider assigns the volatile fields at startup, and the string constants
 * name the same attributes for APIs that take names.
 */
package com.brisavio.itserr.marketplace.notification.dm.entity;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity_;

import jakarta.persistence.metamodel.EntityType;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.time.ZonedDateTime;

@StaticMetamodel(NotificationTemplateEntity.class)
public abstract class NotificationTemplateEntity_ extends AbstractUUIDEntity_ {

    //Atributes
    public static volatile SingularAttribute<NotificationTemplateEntity, ZonedDateTime> creationTime;
    public static volatile SingularAttribute<NotificationTemplateEntity, ZonedDateTime> updateTime;
    public static volatile SingularAttribute<NotificationTemplateEntity, String> notificationType;
    public static volatile SingularAttribute<NotificationTemplateEntity, String> text;
    public static volatile SingularAttribute<NotificationTemplateEntity, String> languageCode;
    public static volatile EntityType<NotificationTemplateEntity> class_;
    /**
     * Declared as Long because metamodel type parameters cannot be primitives, while the entity
     * field is a primitive long.
     */
    public static volatile SingularAttribute<NotificationTemplateEntity, Long> version;

    //Atributeid
    public static final String CREATION_TIME = "creationTime";
    public static final String UPDATE_TIME = "updateTime";
    public static final String NOTIFICATION_TYPE = "notificationType";
    /**
     * The value is the Java field name text, not the message_text column name, because criteria
     * paths use field names.
     */
    public static final String TEXT = "text";
    public static final String LANGUAGE_CODE = "languageCode";
    public static final String VERSION = "version";
}
