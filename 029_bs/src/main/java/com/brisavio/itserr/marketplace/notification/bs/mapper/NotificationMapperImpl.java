/*
 * Implements the notification mapper with Lombok-style builders. The event carries only a
 * notification's id and user, while the websocket payload carries id, type, message, referenced id
 * and creation time. Both methods return null for null input and copy each value as-is, with no
 * checks or conversion.
 */
package com.brisavio.itserr.marketplace.notification.bs.mapper;

import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputLocalizedUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.event.NotificationCreatedEvent;
import com.brisavio.itserr.marketplace.notification.bs.websocket.dto.NotificationCreatedWsDto;

import org.springframework.stereotype.Component;

@Component
public class NotificationMapperImpl implements NotificationMapper {

    @Override
    public NotificationCreatedEvent toEvent(OutputUserNotificationDto notification) {
        // Null input gives null output instead of an event with empty fields.
        if ( notification == null ) {
            return null;
        }

        // Fields such as type and placeholder values are left out, so listeners receive only an
        // identifier and the recipient.
        NotificationCreatedEvent.NotificationCreatedEventBuilder notificationCreatedEvent = NotificationCreatedEvent.builder();

        notificationCreatedEvent.id( notification.getId() );
        notificationCreatedEvent.user( notification.getUser() );

        return notificationCreatedEvent.build();
    }

    @Override
    public NotificationCreatedWsDto toWsDto(OutputLocalizedUserNotificationDto notification) {
        // The same null rule applies here.
        if ( notification == null ) {
            return null;
        }

        // The message is taken as the localized DTO already holds it, so no placeholder resolution
        // happens at this step.
        NotificationCreatedWsDto.NotificationCreatedWsDtoBuilder notificationCreatedWsDto = NotificationCreatedWsDto.builder();

        notificationCreatedWsDto.id( notification.getId() );
        notificationCreatedWsDto.type( notification.getType() );
        notificationCreatedWsDto.message( notification.getMessage() );
        notificationCreatedWsDto.referencedId( notification.getReferencedId() );
        notificationCreatedWsDto.creationTime( notification.getCreationTime() );

        return notificationCreatedWsDto.build();
    }
}
