/*
 * Declares one admin operation that patches the profile with the given user id from an input DTO
 * and returns a result DTO.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.service;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputAdminPatchUserProfileDto;

import java.util.UUID;

import org.springframework.lang.NonNull;

public interface AdminService {

    @NonNull
    OutputAdminPatchUserProfileDto patchUserProfile(@NonNull UUID userId, @NonNull InputAdminPatchUserProfileDto inputDto);

}
