/*
 * Declares the conversion of a stored email template entity to its output DTO;
 * NotificationEmailTemplateMapperImpl is the Spring bean implementing it.
 */
package com.brisavio.itserr.marketplace.notification.dm.mapper;

import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationEmailTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationEmailTemplateEntity;

import org.mapstruct.Mapper;

@Mapper(config = MapperConfiguration.class)
public interface NotificationEmailTemplateMapper {

    OutputNotificationEmailTemplateDto toDto (final NotificationEmailTemplateEntity notificationEmailTemplateEntity);
}
