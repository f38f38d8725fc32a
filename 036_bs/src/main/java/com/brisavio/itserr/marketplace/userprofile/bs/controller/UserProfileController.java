/*
 * Implements the user profile REST contract by handing each call to UserProfileService, adding no
 * logic beyond supplying the user where needed. For create and updateById it reads the caller's id
 * from the token with JwtTokenHolder.getUserIdOrThrow and passes it explicitly; every other call
 * passes only its request values, leaving the service to resolve the caller where it needs one.
 * Mappings, validation and response codes come from the annotations on UserProfileApi, which
 * Spring MVC applies to this class.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.controller;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.userprofile.bs.api.UserProfileApi;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputAddProjectToUserProfilesDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputPatchUserProfileProjectDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputRemoveProjectFromUserProfilesDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.OutputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.FolderDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.InputUpdateUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.InputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputEndorsementAcknowledgementDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserSettingDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.WorkspaceDto;
import com.brisavio.itserr.marketplace.userprofile.bs.service.UserProfileService;

import java.net.URI;
import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * The signed-in user is the subject of the bearer token, which is also forwarded to the data
 * manager and the workspace.
 */
@RestController
@RequiredArgsConstructor
public class UserProfileController implements UserProfileApi {

    /**
     * The only collaborator; every endpoint is a single call on it.
     */
    private final UserProfileService userProfileService;

    @Override
    public OutputUserProfileDto create(InputUserProfileDto input) {
        // The owner id is taken from the token and passed beside the validated body.
        return userProfileService.create(JwtTokenHolder.getUserIdOrThrow(), input);
    }

    @Override
    public OutputUserProfileDto getById(UUID profileId) {
        // Only the id from the path is passed on.
        return userProfileService.getById(profileId);
    }

    @Override
    public OutputUserProfileDto updateById(InputUpdateUserProfileDto input) {
        // As with create, the user id comes from the token and goes beside the validated body.
        return userProfileService.updateById(JwtTokenHolder.getUserIdOrThrow(), input);
    }

    @Override
    public OutputUserSettingDto updateLanguage(String language) {
        // The language string is passed as received, with no user id.
        return userProfileService.updateLanguage(language);
    }

    @Override
    public Boolean updateHidePanel(Boolean hidePanel) {
        // The Boolean is passed as received, with no user id.
        return userProfileService.updateHidePanel(hidePanel);
    }

    @Override
    public URI uploadImage(MultipartFile image) {
        // The multipart file is passed on unread; storing it and making its link is left to the
        // service.
        return userProfileService.uploadImage(image);
    }

    @Override
    public URI uploadCv(MultipartFile cv) {
        // Same handling as the image: the file goes to the service untouched.
        return userProfileService.uploadCv(cv);
    }

    @Override
    public WorkspaceDto getUserWorkspace() {
        // Takes no argument; the service alone determines whose workspace this is.
        return userProfileService.getUserWorkspace();
    }

    @Override
    public FolderDto getUserProfileFolder(String folderId) {
        // folderId is passed as the raw path string.
        return userProfileService.getUserProfileFolder(folderId);
    }

    @Override
    public String createUserProfileFolder(String folderId) {
        return userProfileService.createUserProfileFolder(folderId);
    }

    @Override
    public OutputUserProfileDto activate() {
        // Activate, deactivate, soft delete and undo pass nothing, so the service chooses the
        // profile.
        return userProfileService.activateUserProfile();
    }

    @Override
    public OutputUserProfileDto deactivate() {
        return userProfileService.deactivateUserProfile();
    }

    @Override
    public OutputUserProfileDto softDelete() {
        return userProfileService.softDeleteUserProfile();
    }

    @Override
    public OutputUserProfileDto undoSoftDelete() {
        return userProfileService.undoSoftDeleteUserProfile();
    }

    @Override
    public void addProjectToUserProfiles(InputAddProjectToUserProfilesDto input) {
        // Project changes pass the validated body straight through; the user ids inside it, not
        // the caller, decide which profiles change.
        userProfileService.addProjectToUserProfiles(input);
    }

    @Override
    public void removeProjectFromUserProfiles(InputRemoveProjectFromUserProfilesDto input) {
        userProfileService.removeProjectFromUserProfiles(input);
    }

    @Override
    public void patchUserProfileProject(InputPatchUserProfileProjectDto input) {
        userProfileService.patchUserProfileProject(input);
    }

    @Override
    public OutputEndorsementAcknowledgementDto addEndorsement(UUID profileId, UUID expertiseId) {
        // Only the two path ids are passed on.
        return userProfileService.addEndorsement(profileId, expertiseId);
    }

    @Override
    public void removeEndorsement(UUID profileId, UUID expertiseId) {
        userProfileService.removeEndorsement(profileId, expertiseId);
    }

    @Override
    public OutputAdminPatchUserProfileDto patchUserProfile(UUID profileId, InputAdminPatchUserProfileDto input) {
        // Passes the path id and validated body unchanged.
        return userProfileService.patchUserProfile(profileId, input);
    }

    @Override
    public void publishAllProfilesMessages() {
        // Returns nothing; the interface sets the 204 answer.
        userProfileService.publishAllProfilesMessages();
    }

    @Override
    public List<OutputUserProfileDto> getUserProfilesByRole(String roleName) {
        // roleName goes to the service as received.
        return userProfileService.getUserProfilesByRole(roleName);
    }
}
