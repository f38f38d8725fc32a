/*
 * Declares the conversion of a placeholder value template entity, holding a placeholder value and
 * its localized value per language, to its output DTO.
 */
package com.brisavio.itserr.marketplace.notification.dm.mapper;

import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationPlaceholderValueTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationPlaceholderValueTemplateEntity;

import org.mapstruct.Mapper;

@Mapper(config = MapperConfiguration.class)
public interface NotificationPlaceholderValueTemplateMapper {

    OutputNotificationPlaceholderValueTemplateDto toDto(final NotificationPlaceholderValueTemplateEntity entity);
}
