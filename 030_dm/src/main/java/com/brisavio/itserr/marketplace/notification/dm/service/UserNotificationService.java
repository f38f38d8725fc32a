/*
 * Contract for changing user notifications: creating them from an input DTO, patching or deleting
 * one notification on behalf of a user, and patching all of a user's notifications together.
 */
package com.brisavio.itserr.marketplace.notification.dm.service;

import com.brisavio.itserr.marketplace.notification.dm.dto.InputCreateUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.InputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.InputPatchUserNotificationsDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.OutputUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.dm.dto.UserDto;

import java.util.List;
import java.util.UUID;

import org.springframework.lang.NonNull;

public interface UserNotificationService {

    /**
     * Returns a list of created notifications, not a single one, for one input.
     */
    @NonNull
    List<OutputUserNotificationDto> create(@NonNull InputCreateUserNotificationDto input);

    @NonNull
    OutputPatchUserNotificationDto patchById(@NonNull UserDto user,
                                             @NonNull UUID notificationId,
                                             @NonNull InputPatchUserNotificationDto input);

    @NonNull
    void deleteById(@NonNull UserDto user, @NonNull UUID notificationId);

    void patchAll(@NonNull UserDto user, @NonNull InputPatchUserNotificationsDto input);

}
