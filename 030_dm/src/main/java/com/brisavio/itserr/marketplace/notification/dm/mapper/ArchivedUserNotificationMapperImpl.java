/*
 * Copies a live user notification entity field by field into a new archived entity built through
 * its builder, so the archived row keeps the same id, user, flags, timestamps and version.
 */
package com.brisavio.itserr.marketplace.notification.dm.mapper;

import com.brisavio.itserr.marketplace.notification.dm.entity.ArchivedUserNotificationEntity;
import com.brisavio.itserr.marketplace.notification.dm.entity.UserNotificationEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ArchivedUserNotificationMapperImpl implements ArchivedUserNotificationMapper {

    @Override
    public ArchivedUserNotificationEntity toArchivedEntity(UserNotificationEntity src) {
        // A null source yields null rather than an empty archived entity, so callers must check
        // the result.
        if ( src == null ) {
            return null;
        }

        ArchivedUserNotificationEntity.ArchivedUserNotificationEntityBuilder<?, ?> archivedUserNotificationEntity = ArchivedUserNotificationEntity.builder();

        archivedUserNotificationEntity.id( src.getId() );
        archivedUserNotificationEntity.user( src.getUser() );
        archivedUserNotificationEntity.type( src.getType() );
        archivedUserNotificationEntity.referencedId( src.getReferencedId() );
        // The placeholder map is copied into a new LinkedHashMap that keeps its key order, so
        // later edits to the live entity's map do not reach the archived one; a null map leaves
        // the builder's value unset.
        Map<String, String> map = src.getPlaceholderValues();
        if ( map != null ) {
            archivedUserNotificationEntity.placeholderValues( new LinkedHashMap<String, String>( map ) );
        }
        archivedUserNotificationEntity.read( src.getRead() );
        archivedUserNotificationEntity.archived( src.getArchived() );
        archivedUserNotificationEntity.lastReadTime( src.getLastReadTime() );
        archivedUserNotificationEntity.creationTime( src.getCreationTime() );
        archivedUserNotificationEntity.updateTime( src.getUpdateTime() );
        archivedUserNotificationEntity.version( src.getVersion() );

        return archivedUserNotificationEntity.build();
    }
}
