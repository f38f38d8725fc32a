/*
 * Declares the conversions from notification client DTOs into the in-process created event and
 * into the websocket payload. It uses the shared configuration, so implementations are Spring
 * beans injected where needed.
 */
package com.brisavio.itserr.marketplace.notification.bs.mapper;

import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputLocalizedUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.event.NotificationCreatedEvent;
import com.brisavio.itserr.marketplace.notification.bs.websocket.dto.NotificationCreatedWsDto;

import org.mapstruct.Mapper;

@Mapper(config = MapperConfiguration.class)
public interface NotificationMapper {

    /**
     * The implementation copies only the id and the user into the event.
     */
    NotificationCreatedEvent toEvent(final OutputUserNotificationDto notification);

    NotificationCreatedWsDto toWsDto(final OutputLocalizedUserNotificationDto notification);
}
