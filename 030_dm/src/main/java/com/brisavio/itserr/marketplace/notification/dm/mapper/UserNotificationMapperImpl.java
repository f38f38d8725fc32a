/*
 * Implements UserNotificationMapper with plain builder and setter calls: create requests become
 * entities without a user, entities become full or patch output DTOs, and patches change read and
 * archived before the afterPatchEntity hook runs. Every method returns null or does nothing when
 * its source is null.
 */
package com.brisavio.itserr.marketplace.notification.dm.mapper;

import com.brisavio.itserr.marketplace.notification.dm.dto.InputCreateUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.InputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.entity.UserNotificationEntity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class UserNotificationMapperImpl implements UserNotificationMapper {

    @Override
    public UserNotificationEntity toEntityWithoutUser(InputCreateUserNotificationDto src) {
        if ( src == null ) {
            return null;
        }

        // Only type, referencedId and placeholderValues come from the request; id, user, flags,
        // timestamps and version are not set here, and toEntities sets the user afterwards.
        UserNotificationEntity.UserNotificationEntityBuilder<?, ?> userNotificationEntity = UserNotificationEntity.builder();

        userNotificationEntity.type( src.getType() );
        userNotificationEntity.referencedId( src.getReferencedId() );
        // Copying into a new LinkedHashMap gives each entity from toEntities its own map while
        // keeping the request's key order.
        Map<String, String> map = src.getPlaceholderValues();
        if ( map != null ) {
            userNotificationEntity.placeholderValues( new LinkedHashMap<String, String>( map ) );
        }

        return userNotificationEntity.build();
    }

    @Override
    public OutputUserNotificationDto toDto(UserNotificationEntity userNotificationEntity) {
        if ( userNotificationEntity == null ) {
            return null;
        }

        // Copies the entity's fields to the DTO except version, which is not passed on.
        OutputUserNotificationDto.OutputUserNotificationDtoBuilder outputUserNotificationDto = OutputUserNotificationDto.builder();

        outputUserNotificationDto.id( userNotificationEntity.getId() );
        outputUserNotificationDto.user( userNotificationEntity.getUser() );
        outputUserNotificationDto.type( userNotificationEntity.getType() );
        outputUserNotificationDto.referencedId( userNotificationEntity.getReferencedId() );
        // The placeholder map is copied, so changes to the DTO's map do not alter the entity; a
        // null map leaves it unset.
        Map<String, String> map = userNotificationEntity.getPlaceholderValues();
        if ( map != null ) {
            outputUserNotificationDto.placeholderValues( new LinkedHashMap<String, String>( map ) );
        }
        outputUserNotificationDto.read( userNotificationEntity.getRead() );
        outputUserNotificationDto.archived( userNotificationEntity.getArchived() );
        outputUserNotificationDto.lastReadTime( userNotificationEntity.getLastReadTime() );
        outputUserNotificationDto.creationTime( userNotificationEntity.getCreationTime() );
        outputUserNotificationDto.updateTime( userNotificationEntity.getUpdateTime() );

        return outputUserNotificationDto.build();
    }

    @Override
    public void patchEntity(InputPatchUserNotificationDto dto, UserNotificationEntity entity) {
        // A null patch returns at once, so afterPatchEntity does not run and lastReadTime is
        // untouched; a non-null patch needs a non-null entity.
        if ( dto == null ) {
            return;
        }

        // These null checks carry out the IGNORE strategy: a field omitted from the patch keeps
        // the entity's current value.
        if ( dto.getRead() != null ) {
            entity.setRead( dto.getRead() );
        }
        if ( dto.getArchived() != null ) {
            entity.setArchived( dto.getArchived() );
        }

        // Runs after the flags are copied, so read=true both sets read and stamps lastReadTime in
        // one call.
        afterPatchEntity( dto, entity );
    }

    @Override
    public OutputPatchUserNotificationDto toPatchDto(UserNotificationEntity userNotificationEntity) {
        if ( userNotificationEntity == null ) {
            return null;
        }

        // Only id, read, archived and lastReadTime go into the patch response, which are the
        // fields a patch can change.
        OutputPatchUserNotificationDto.OutputPatchUserNotificationDtoBuilder outputPatchUserNotificationDto = OutputPatchUserNotificationDto.builder();

        outputPatchUserNotificationDto.id( userNotificationEntity.getId() );
        outputPatchUserNotificationDto.read( userNotificationEntity.getRead() );
        outputPatchUserNotificationDto.archived( userNotificationEntity.getArchived() );
        outputPatchUserNotificationDto.lastReadTime( userNotificationEntity.getLastReadTime() );

        return outputPatchUserNotificationDto.build();
    }
}
