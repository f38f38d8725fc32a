/*
 * Exposes the operations of UserNotificationApi and hands each call unchanged to
 * UserNotificationService. The class carries no mapping annotations of its own, so paths and
 * parameter binding come from the interface it implements.
 */
package com.brisavio.itserr.marketplace.notification.bs.controller;

import com.brisavio.itserr.marketplace.notification.bs.api.UserNotificationApi;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputCreateUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.InputPatchUserNotificationsDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputPatchUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.client.dto.OutputUserNotificationDto;
import com.brisavio.itserr.marketplace.notification.bs.service.UserNotificationService;

import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class UserNotificationController implements UserNotificationApi {

    private final UserNotificationService userNotificationService;

    @Override
    public List<OutputUserNotificationDto> create(InputCreateUserNotificationDto request, String acceptLanguage) {
        return userNotificationService.create(request, acceptLanguage);
    }

    @Override
    public void patchAll(InputPatchUserNotificationsDto request) {
        userNotificationService.patchAll(request);
    }

    /**
     * The test shows a 404 from notification-dm reaching the caller as 404.
     */
    @Override
    public OutputPatchUserNotificationDto patchById(UUID id, InputPatchUserNotificationDto request) {
        return userNotificationService.patchById(id, request);
    }

    /**
     * The test shows the delete reaching notification-dm under the caller's own bearer token and
     * answering 204.
     */
    @Override
    public void deleteById(UUID id) {
        userNotificationService.deleteById(id);
    }
}
