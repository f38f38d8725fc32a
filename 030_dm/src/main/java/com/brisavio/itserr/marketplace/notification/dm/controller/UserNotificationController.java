/*
 * Implements UserNotificationApi by passing each call to one of three services:
 * LocalizedUserNotificationService for rendered reads, UserNotificationService for creating,
 * patching and deleting stored notifications, and NotificationTemplateService for templates and
 * placeholder lookups. Per-user operations first obtain the caller with
 * UserDto.fromSecurityOrThrow and hand it to the service together with the request data, so which
 * notifications are touched depends on that caller. Creation and the internal lookup pass no
 * caller at all.
 */
package com.brisavio.itserr.marketplace.notification.dm.controller;

import com.brisavio.itserr.marketplace.notification.dm.api.UserNotificationApi;
import com.brisavio.itserr.marketplace.notification.dm.dto.InputCreateUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.InputFindNotificationPlaceholderDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.InputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.InputPatchUserNotificationsDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputLocalizedUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationEmailTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationPlaceholderValueTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputNotificationTemplateDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.UserDto;
import com.brisavio.itserr.marketplace.notification.dm.service.LocalizedUserNotificationService;
import com.brisavio.itserr.marketplace.notification.dm.service.NotificationTemplateService;
import com.brisavio.itserr.marketplace.notification.dm.service.UserNotificationService;

import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.web.bind.annotation.RestController;

/**
 * The caller is the user of the bearer token; the internal lookup and the templates need none.
 */
@RestController
@RequiredArgsConstructor
public class UserNotificationController implements UserNotificationApi {

    private final LocalizedUserNotificationService localizedUserNotificationService;
    private final UserNotificationService userNotificationService;
    private final NotificationTemplateService notificationTemplateService;

    /**
     * number is the zero-based page index and size the page length, so number 2 with size 20 asks
     * for rows 40 to 59; PageRequest.of throws IllegalArgumentException for a negative number or a
     * size below 1.
     */
    @Override
    public Page<OutputLocalizedUserNotificationDto> findAll(Boolean read, Boolean archived, int number, int size,
                                                            String acceptLanguage) {
        return localizedUserNotificationService.findAll(UserDto.fromSecurityOrThrow(), read, archived,
                PageRequest.of(number, size), acceptLanguage);
    }

    /**
     * The caller goes to the service with the patch, so the bulk change is scoped to that caller's
     * notifications.
     */
    @Override
    public void patchAll(InputPatchUserNotificationsDto patchNotifications) {
        userNotificationService.patchAll(UserDto.fromSecurityOrThrow(), patchNotifications);
    }

    /**
     * Goes through findByUser with the caller, so the lookup is bound to that user as well as to
     * the id.
     */
    @Override
    public OutputLocalizedUserNotificationDto findById(UUID id, String acceptLanguage) {
        return localizedUserNotificationService.findByUser(UserDto.fromSecurityOrThrow(), id, acceptLanguage);
    }

    /**
     * Same rendering as findById, but only the id and the language select the result.
     */
    @Override
    public OutputLocalizedUserNotificationDto findByIdInternal(UUID id, String acceptLanguage) {
        return localizedUserNotificationService.findById(id, acceptLanguage);
    }

    /**
     * Returns one stored row per receiver, each still holding raw placeholder values rather than a
     * rendered message.
     */
    @Override
    public List<OutputUserNotificationDto> createNotification(InputCreateUserNotificationDto createNotification) {
        return userNotificationService.create(createNotification);
    }

    /**
     * Passes the caller with the id, so the change is made only within that caller's
     * notifications.
     */
    @Override
    public OutputPatchUserNotificationDto patchUserNotificationById(UUID id,
                                                                    InputPatchUserNotificationDto patchUserNotification) {
        return userNotificationService.patchById(UserDto.fromSecurityOrThrow(), id, patchUserNotification);
    }

    /**
     * Passes the caller with the id, so the delete is made only within that caller's
     * notifications.
     */
    @Override
    public void deleteUserNotificationById(UUID id) {
        userNotificationService.deleteById(UserDto.fromSecurityOrThrow(), id);
    }

    /**
     * Returns the type's templates, one per language, with placeholders such as {{title}} left as
     * they are.
     */
    @Override
    public List<OutputNotificationTemplateDto> getTemplatesByType(String notificationType) {
        return notificationTemplateService.findByType(notificationType);
    }

    @Override
    public List<OutputNotificationEmailTemplateDto> getEmailTemplates() {
        return notificationTemplateService.findAllEmailTemplates();
    }

    /**
     * The request DTO carries the search criteria and is passed on unchanged to the template
     * service.
     */
    @Override
    public List<OutputNotificationPlaceholderValueTemplateDto> getNotificationPlaceholderValueTemplate(
            InputFindNotificationPlaceholderDto findPlaceholder) {
        return notificationTemplateService.findAllNotificationPlaceholderValueTemplates(findPlaceholder);
    }
}
