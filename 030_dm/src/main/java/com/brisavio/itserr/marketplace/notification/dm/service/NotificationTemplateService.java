/*
 * Contract for reading notification templates, email templates and placeholder value templates,
 * each returned as output DTOs. Single-template lookups return an Optional, while the other
 * methods return lists.
 */
package com.brisavio.itserr.marketplace.notification.dm.service;

import com.brisavio.itserr.marketplace.notification.dm.dto.InputFindNotificationPlaceholderDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationEmailTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationPlaceholderValueTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationTemplateDto;

import java.util.List;
import java.util.Optional;

import org.springframework.lang.NonNull;

public interface NotificationTemplateService {

    /**
     * Empty when no template exists for that type and language; the localized notification service
     * calls this once per preferred language until one is found.
     */
    @NonNull
    Optional<OutputNotificationTemplateDto> findByTypeAndLanguage(@NonNull String type, @NonNull String languageCode);

    @NonNull
    List<OutputNotificationTemplateDto> findByType(@NonNull String type);

    @NonNull
    List<OutputNotificationEmailTemplateDto> findAllEmailTemplates();

    @NonNull
    List<OutputNotificationPlaceholderValueTemplateDto>
        findAllNotificationPlaceholderValueTemplates(@NonNull InputFindNotificationPlaceholderDto input);

}
