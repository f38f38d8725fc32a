/*
 * Serves the admin routes declared in the interface by passing the path id and validated body
 * straight to the admin service and returning its result unchanged. Lombok builds the constructor
 * that injects that service.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.controller;

import com.brisavio.itserr.marketplace.userprofile.dm.api.AdminApi;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.service.AdminService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class AdminController implements AdminApi {

    private final AdminService adminService;

    @Override
    public OutputAdminPatchUserProfileDto patchUserProfile(UUID profileId, InputAdminPatchUserProfileDto inputDto) {
        return adminService.patchUserProfile(profileId, inputDto);
    }
}
