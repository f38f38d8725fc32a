package com.brisavio.itserr.marketplace.userprofile.dm.service;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.AuthenticatedUser;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputAddProjectToUserProfilesDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputFindUserProfilesByIdsDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputFindUserProfilesByPrincipalsDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputFindUserProfilesByTokenInfoDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputPatchUserProfileProjectDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputRemoveProjectFromUserProfilesDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputUpdateUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputUserProfileAutoCompleteDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputUserProfileFolderDetailsDto;

import java.util.List;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

/**
 * Service layer for UserProfile-related operations.
 */
public interface UserProfileService {

    /**
     * Create a new UserProfile entry.
     *
     * @param authenticatedUser The authenticated user
     * @param inputDto The UserProfile entity to create
     * @return The created UserProfile entity with assigned ID
     */
    @NonNull
    OutputUserProfileDto create(@NonNull AuthenticatedUser authenticatedUser, @NonNull InputUserProfileDto inputDto);

    /**
     * Find all user profiles.
     *
     * @param pageable the pagination information
     * @return a page of user profiles
     */
    @NonNull
    Page<OutputUserProfileDto> findAll(@NonNull Pageable pageable);

    /**
     * Get auto-completions for user profiles.
     *
     * @param term the search term
     * @param pageable the pagination information
     * @return a page of user profile auto-completion DTOs
     */
    @NonNull
    Page<OutputUserProfileAutoCompleteDto> getAutoCompletions(@NonNull String term, @NonNull Pageable pageable);

    /**
     * Find the user profile of the authenticated user.
     * @param authenticatedUser the authenticated user whose profile is to be found
     * @return the user profile DTO
     */
    @NonNull
    OutputUserProfileDto findById(@NonNull AuthenticatedUser authenticatedUser);

    /**
     * Loads a profile by id with no authenticated user involved; the endorsement service uses it
     * to describe the endorser in its acknowledgement.
     */
    @NonNull
    OutputUserProfileDto getById(@NonNull UUID id);

    /**
     * Find all user profiles by their IDs.
     *
     * @param inputDto The DTO containing the list of IDs to search for
     * @param pageable the pagination information
     * @return A page of user profile DTOs
     */
    @NonNull
    Page<OutputUserProfileDto> findAllByIds(@NonNull InputFindUserProfilesByIdsDto inputDto, @NonNull Pageable pageable);

    /**
     * Update a user profile by ID.
     *
     * @param userId    the ID of the user profile to update
     * @param inputDto  the DTO with updated user profile information
     * @return the updated user profile DTO
     */
    @NonNull
    OutputUserProfileDto updateById(UUID userId, @NonNull InputUpdateUserProfileDto inputDto);

    /**
     * Get user profile folder id by user id.
     *
     * @param userId the id of the user profile
     * @return the folder details DTO
     */
    @NonNull
    OutputUserProfileFolderDetailsDto getUserProfileFolderId(UUID userId);

    /**
     * Takes no user id argument; the input DTO is the only thing passed to pick and change the
     * profile.
     */
    @NonNull
    OutputPatchUserProfileDto patchUserProfileInfo(InputPatchUserProfileDto inputDto);

    /**
     * Search for {@link OutputUserProfileDto} Entities by list of usernames
     * @param inputDto the {@link InputFindUserProfilesByPrincipalsDto} which contains list of Usernames
     * @param pageable pagination settings
     * @return {@link Page} of {@link OutputUserProfileDto}
     */
    @NonNull
    Page<OutputUserProfileDto> findAllByPrincipals(InputFindUserProfilesByPrincipalsDto inputDto, Pageable pageable);

    /**
     * The argument is an input DTO, not a list of ids; the profiles it affects come back as a
     * list.
     */
    @NonNull
    List<OutputUserProfileDto> addProjectToUserProfiles(@NonNull InputAddProjectToUserProfilesDto inputDto);

    /**
     * Counterpart of adding a project; returns the profiles affected by the removal.
     */
    @NonNull
    List<OutputUserProfileDto> removeProjectFromUserProfiles(@NonNull InputRemoveProjectFromUserProfilesDto input);

    /**
     * Changes project data on user profiles and returns the affected profiles as a list.
     */
    @NonNull
    List<OutputUserProfileDto> patchUserProfileProject(@NonNull InputPatchUserProfileProjectDto inputDto);

    /**
     * Finds all user profiles matching by given token info.
     *
     * @param inputFindByTokenInfoDto {@link InputFindUserProfilesByTokenInfoDto} object
     * @return a list of {@link OutputUserProfileDto} objects
     */
    List<OutputUserProfileDto> findAllByTokenInfo(InputFindUserProfilesByTokenInfoDto inputFindByTokenInfoDto);

    /**
     * Activate a deactivated user profile by ID.
     *
     * @param userId the ID of the user profile to be activated
     * @return the activated user profile DTO
     */
    @NonNull
    OutputUserProfileDto activateUserProfile(@NonNull UUID userId);

    /**
     * Deactivate an active user profile by ID.
     *
     * @param userId the ID of the user profile to be deactivated
     * @return the deactivated user profile DTO
     */
    @NonNull
    OutputUserProfileDto deactivateUserProfile(@NonNull UUID userId);

    /**
     * Soft delete a user profile by ID.
     *
     * @param userId the ID of the user profile to soft delete
     * @return the deleted user profile DTO
     */
    @NonNull
    OutputUserProfileDto softDeleteUserProfile(@NonNull UUID userId);

    /**
     * Un-do soft delete of a user profile by ID.
     *
     * @param userId the ID of the user profile to un-do soft delete
     * @return the restored user profile DTO
     */
    @NonNull
    OutputUserProfileDto undoSoftDeleteUserProfile(@NonNull UUID userId, String sourceAddress,
                                                   String userAgent, String location);

    /**
     * Finds user profiles that have interests matching items in the provided list.
     *
     * @param stringsToCheck a list of strings to match against user interests
     * @return a list of UUIDs representing the internal IDs of user profiles with matching interests
     */
    List<UUID> findMatchingInterests(@NonNull List<String> stringsToCheck);

}
