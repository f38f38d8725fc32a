/*
 * Converts a notification template entity to its output DTO, copying id, language code and text
 * and renaming notificationType to type; a null entity returns null.
 */
package com.brisavio.itserr.marketplace.notification.dm.mapper;

import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationTemplateEntity;

import org.springframework.stereotype.Component;

@Component
public class NotificationTemplateMapperImpl implements NotificationTemplateMapper {

    @Override
    public OutputNotificationTemplateDto toDto(NotificationTemplateEntity entity) {
        if ( entity == null ) {
            return null;
        }

        OutputNotificationTemplateDto.OutputNotificationTemplateDtoBuilder outputNotificationTemplateDto = OutputNotificationTemplateDto.builder();

        // Taken from getNotificationType because the DTO names this field type; the order of
        // builder calls does not affect the result.
        outputNotificationTemplateDto.type( entity.getNotificationType() );
        outputNotificationTemplateDto.id( entity.getId() );
        outputNotificationTemplateDto.languageCode( entity.getLanguageCode() );
        outputNotificationTemplateDto.text( entity.getText() );

        return outputNotificationTemplateDto.build();
    }
}
