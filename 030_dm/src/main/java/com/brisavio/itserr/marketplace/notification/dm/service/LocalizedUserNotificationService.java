/*
 * Contract for reading user notifications rendered in the caller's preferred language, either as a
 * filtered page of one user's notifications or as a single notification.
 */
package com.brisavio.itserr.marketplace.notification.dm.service;

import com.brisavio.itserr.marketplace.notification.dm.dto.OutputLocalizedUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.UserDto;

import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

public interface LocalizedUserNotificationService {

    @NonNull
    Page<OutputLocalizedUserNotificationDto> findAll(@NonNull final UserDto user,
                                                     final Boolean read,
                                                     final Boolean archived,
                                                     @NonNull final Pageable pageable,
                                                     final String httpAcceptLanguage);

    /**
     * Looks up by notification id alone; the shown implementation does no ownership check.
     */
    @NonNull
    OutputLocalizedUserNotificationDto findById(@NonNull UUID notificationId, final String httpAcceptLanguage);

    /**
     * Looks up by id, restricted to the given user; the shown implementation throws
     * UserNotificationNotFoundException when the notification is missing or belongs to someone
     * else.
     */
    @NonNull
    OutputLocalizedUserNotificationDto findByUser(@NonNull final UserDto user,
                                                  @NonNull UUID notificationId,
                                                  final String httpAcceptLanguage);
}
