/*
 * Declares the conversion of a notification template entity to its output DTO, where the entity's
 * notificationType field feeds the DTO's type field.
 */
package com.brisavio.itserr.marketplace.notification.dm.mapper;

import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationTemplateEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(config = MapperConfiguration.class)
public interface NotificationTemplateMapper {

    @Mapping(target = "type", source = "notificationType")
    OutputNotificationTemplateDto toDto(final NotificationTemplateEntity notificationTemplateEntity);
}
