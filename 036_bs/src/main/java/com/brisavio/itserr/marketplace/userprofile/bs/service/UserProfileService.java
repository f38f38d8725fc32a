package com.brisavio.itserr.marketplace.userprofile.bs.service;

import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileInterests;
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

import java.net.URI;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;
import org.springframework.web.multipart.MultipartFile;

public interface UserProfileService {

    @NonNull
    URI uploadImage(@NonNull MultipartFile image);
    @NonNull
    URI uploadCv(@NonNull MultipartFile cv);
    @NonNull
    OutputUserProfileDto create(
            @NonNull UUID identityProviderId,
            @NonNull InputUserProfileDto input
    );
    @NonNull
    OutputUserProfileDto getById(@NonNull UUID id);

    @NonNull
    OutputUserProfileDto updateById(
            @NonNull UUID id,
            @NonNull InputUpdateUserProfileDto input
    );

    @NonNull
    WorkspaceDto getUserWorkspace();

    @NonNull
    FolderDto getUserProfileFolder(@NonNull String parentFolderId);

    @NonNull
    String createUserProfileFolder(@NonNull String parentFolderId);

    /**
     * Updates the authenticated user's preferred language.
     *
     * @param language language code to set
     * @return the updated OutputUserSettingDto
     */
    @NonNull
    OutputUserSettingDto updateLanguage(String language);

    /**
     * Fetches all user profiles by role.
     *
     * @param roleName user role
     * @return list of OutputUserProfileDto
     */
    @NonNull
    List<OutputUserProfileDto> getUserProfilesByRole(String roleName);

    @NonNull
    void addProjectToUserProfiles(InputAddProjectToUserProfilesDto input);

    @NonNull
    void removeProjectFromUserProfiles(InputRemoveProjectFromUserProfilesDto input);

    @NonNull
    void patchUserProfileProject(InputPatchUserProfileProjectDto input);

    /**
     * Unlike updateById, this uses the admin input and output DTOs rather than
     * OutputUserProfileDto.
     */
    @NonNull
    OutputAdminPatchUserProfileDto patchUserProfile(UUID id, InputAdminPatchUserProfileDto input);

    /**
     * These four take no id, so the implementation decides which profile they act on.
     */
    @NonNull
    OutputUserProfileDto activateUserProfile();

    @NonNull
    OutputUserProfileDto deactivateUserProfile();

    @NonNull
    OutputUserProfileDto softDeleteUserProfile();

    @NonNull
    OutputUserProfileDto undoSoftDeleteUserProfile();

    void publishAllProfilesMessages();

    /**
     * Only stringsToCheck may be null. The interests and the set of user ids to exclude must be
     * supplied, though the signature does not rule out an empty set.
     */
    void publishInterestsEvent(@NonNull UserProfileInterests interests, @Nullable List<String> stringsToCheck, @NonNull Set<UUID> userIdsToExclude);

    /**
     * The parameter is a boxed Boolean, so a null body is not excluded.
     */
    @NonNull
    Boolean updateHidePanel(Boolean body);

    /**
     * The ids are a profile id then an expertise id, with the same order as in removeEndorsement.
     * Swapping them targets a different endorsement.
     */
    @NonNull
    OutputEndorsementAcknowledgementDto addEndorsement(UUID profileId, UUID expertiseId);

    @NonNull
    void removeEndorsement(UUID profileId, UUID expertiseId);
}
