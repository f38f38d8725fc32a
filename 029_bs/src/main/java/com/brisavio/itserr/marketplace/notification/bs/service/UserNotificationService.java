/*
 * Declares the business operations on user notifications: creating them for a request in a
 * requested language, patching or deleting one by id, and patching many with a single request. The
 * default implementation delegates storage to a remote client and adds event publishing and email
 * delivery on create.
 */
package com.brisavio.itserr.marketplace.notification.bs.service;

import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputCreateUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputPatchUserNotificationsDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputUserNotificationDto;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.springframework.lang.NonNull;

public interface UserNotificationService {

    /**
     * Create user notification.
     */
    @NotNull
    List<OutputUserNotificationDto> create(@NonNull InputCreateUserNotificationDto request,
                                                                     final String acceptLanguage);

    /**
     * Returns the patched result. The default implementation turns a remote 404 into a not-found
     * error.
     */
    @NonNull
    OutputPatchUserNotificationDto patchById(@NonNull UUID notificationId,
                                             @NonNull InputPatchUserNotificationDto inputPatchUserNotificationDto);

    /**
     * The default implementation also turns a remote 404 here into a not-found error.
     */
    void deleteById(@NonNull UUID notificationId);

    /**
     * Applies one patch request to many notifications and returns nothing. The default
     * implementation wraps every failure in an execution error.
     */
    void patchAll(@NonNull final InputPatchUserNotificationsDto request);
}
