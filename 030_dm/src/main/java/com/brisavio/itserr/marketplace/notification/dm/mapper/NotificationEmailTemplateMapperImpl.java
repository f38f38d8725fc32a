/*
 * Converts an email template entity to its output DTO by copying id, language code, subject text
 * and body text through the DTO's builder.
 */
package com.brisavio.itserr.marketplace.notification.dm.mapper;

import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationEmailTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.entity.NotificationEmailTemplateEntity;

import org.springframework.stereotype.Component;

@Component
public class NotificationEmailTemplateMapperImpl implements NotificationEmailTemplateMapper {

    @Override
    public OutputNotificationEmailTemplateDto toDto(NotificationEmailTemplateEntity entity) {
        // A null entity maps to null, not to an empty DTO, so callers that serialise the result
        // must handle that case.
        if ( entity == null ) {
            return null;
        }

        OutputNotificationEmailTemplateDto.OutputNotificationEmailTemplateDtoBuilder outputNotificationEmailTemplateDto = OutputNotificationEmailTemplateDto.builder();

        outputNotificationEmailTemplateDto.id( entity.getId() );
        outputNotificationEmailTemplateDto.languageCode( entity.getLanguageCode() );
        outputNotificationEmailTemplateDto.subjectText( entity.getSubjectText() );
        outputNotificationEmailTemplateDto.bodyText( entity.getBodyText() );

        return outputNotificationEmailTemplateDto.build();
    }
}
