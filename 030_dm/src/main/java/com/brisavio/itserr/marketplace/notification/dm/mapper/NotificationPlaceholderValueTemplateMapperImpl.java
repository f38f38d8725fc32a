/*
 * Converts a placeholder value template entity to its output DTO by copying id, value type,
 * language code, raw placeholder value and localized value one to one through the builder.
 */
package com.brisavio.itserr.marketplace.notification.dm.mapper;

import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationPlaceholderValueTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationPlaceholderValueTemplateEntity;

import org.springframework.stereotype.Component;

@Component
public class NotificationPlaceholderValueTemplateMapperImpl implements NotificationPlaceholderValueTemplateMapper {

    @Override
    public OutputNotificationPlaceholderValueTemplateDto toDto(NotificationPlaceholderValueTemplateEntity entity) {
        // Null in gives null out; no field is renamed or transformed, so a field added to the
        // entity needs a matching builder call here to reach the DTO.
        if ( entity == null ) {
            return null;
        }

        OutputNotificationPlaceholderValueTemplateDto.OutputNotificationPlaceholderValueTemplateDtoBuilder outputNotificationPlaceholderValueTemplateDto = OutputNotificationPlaceholderValueTemplateDto.builder();

        outputNotificationPlaceholderValueTemplateDto.id( entity.getId() );
        outputNotificationPlaceholderValueTemplateDto.valueType( entity.getValueType() );
        outputNotificationPlaceholderValueTemplateDto.languageCode( entity.getLanguageCode() );
        outputNotificationPlaceholderValueTemplateDto.placeholderValue( entity.getPlaceholderValue() );
        outputNotificationPlaceholderValueTemplateDto.localizedValue( entity.getLocalizedValue() );

        return outputNotificationPlaceholderValueTemplateDto.build();
    }
}
