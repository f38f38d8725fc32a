/*
 * Lets an admin patch any profile by its id. The method loads the entity, applies the admin patch
 * DTO in place, saves the entity and returns the admin patch view of the saved result. All of this
 * runs in one transaction that rolls back on any exception.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.service.impl;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.UserProfileEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.exception.UserProfileNotFoundException;
import com.brisavio.itserr.marketplace.userprofile.dm.mapper.UserProfileMapper;
import com.brisavio.itserr.marketplace.userprofile.dm.repository.UserProfileRepository;
import com.brisavio.itserr.marketplace.userprofile.dm.service.AdminService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Admin changes to any profile.
 */
@Service
@RequiredArgsConstructor
public class DefaultAdminService implements AdminService {

    private final UserProfileRepository userProfileRepository;
    private final UserProfileMapper userProfileMapper;

    @Override
    @NonNull
    @Transactional(rollbackFor = Exception.class)
    public OutputAdminPatchUserProfileDto patchUserProfile(@NonNull UUID userId, @NonNull InputAdminPatchUserProfileDto inputDto) {
        // An unknown id throws UserProfileNotFoundException. The deleted flag is not checked here,
        // unlike the owner's patch in the profile service.
        UserProfileEntity entity = userProfileRepository.findById(userId).orElseThrow(() -> new UserProfileNotFoundException(userId));
        userProfileMapper.patchEntity(inputDto, entity);
        // The result is mapped from the value that save returns, which Spring Data defines as the
        // instance to use from then on.
        return userProfileMapper.toAdminPatchUserProfileDto(userProfileRepository.save(entity));
    }
}
