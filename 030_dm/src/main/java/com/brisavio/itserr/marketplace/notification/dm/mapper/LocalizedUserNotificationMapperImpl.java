/*
 * Maps a user notification entity to the localized output DTO, copying id, type, referenced id,
 * flags and timestamps and filling the message by resolving the passed template against the
 * entity's placeholder values. The user, the placeholder map, the version and uri are not set on
 * this DTO.
 */
package com.brisavio.itserr.marketplace.notification.dm.mapper;

import com.brisavio.itserr.marketplace.notification.dm.dto.OutputLocalizedUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.entity.UserNotificationEntity;

import org.springframework.stereotype.Component;

@Component
public class LocalizedUserNotificationMapperImpl implements LocalizedUserNotificationMapper {

    @Override
    public OutputLocalizedUserNotificationDto toDto(UserNotificationEntity userNotificationEntity, String message) {
        // A null entity returns null before resolveMessage runs, so a null template only matters
        // when an entity is given.
        if ( userNotificationEntity == null ) {
            return null;
        }

        OutputLocalizedUserNotificationDto.OutputLocalizedUserNotificationDtoBuilder outputLocalizedUserNotificationDto = OutputLocalizedUserNotificationDto.builder();

        outputLocalizedUserNotificationDto.id( userNotificationEntity.getId() );
        outputLocalizedUserNotificationDto.type( userNotificationEntity.getType() );
        outputLocalizedUserNotificationDto.referencedId( userNotificationEntity.getReferencedId() );
        outputLocalizedUserNotificationDto.read( userNotificationEntity.getRead() );
        outputLocalizedUserNotificationDto.archived( userNotificationEntity.getArchived() );
        outputLocalizedUserNotificationDto.lastReadTime( userNotificationEntity.getLastReadTime() );
        outputLocalizedUserNotificationDto.creationTime( userNotificationEntity.getCreationTime() );
        outputLocalizedUserNotificationDto.updateTime( userNotificationEntity.getUpdateTime() );

        // Example: template 'Order {{id}} shipped' with placeholders {id: '42'} gives 'Order 42
        // shipped'.
        outputLocalizedUserNotificationDto.message(
                resolveMessage( message, userNotificationEntity.getPlaceholderValues() ) );

        return outputLocalizedUserNotificationDto.build();
    }
}
