/*
 * Serves every profile route by turning HTTP inputs into calls on the profile service. Own-profile
 * handlers take the caller's id from JwtTokenHolder, or a full AuthenticatedUser built from token
 * claims; the others pass path ids or request bodies through unchanged. Paged handlers turn their
 * four query parameters into one Pageable through a shared helper. The service's result is
 * returned as the response body.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.controller;

import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.userprofile.dm.api.UserProfileApi;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.AuthenticatedUser;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputAddProjectToUserProfilesDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputFindUserProfilesByIdsDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputFindUserProfilesByInterestsDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputFindUserProfilesByPrincipalsDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputFindUserProfilesByTokenInfoDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputPatchUserProfileProjectDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputRemoveProjectFromUserProfilesDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputUpdateUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputUserProfileFolderDetailsDto;
import com.brisavio.itserr.marketplace.userprofile.dm.service.UserProfileService;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.RestController;

/**
 * The current user is the subject of the bearer token.
 */
@RestController
@RequiredArgsConstructor
public class UserProfileController implements UserProfileApi {

    private final UserProfileService userProfileService;

    @Override
    public OutputUserProfileDto findById() {
        // Read and create get the whole AuthenticatedUser, name and email claims included, while
        // the other own-profile handlers pass only the id.
        return userProfileService.findById(authenticatedUser());
    }

    @Override
    public OutputUserProfileDto create(InputUserProfileDto inputUserProfileDto) {
        return userProfileService.create(authenticatedUser(), inputUserProfileDto);
    }

    @Override
    public OutputUserProfileDto updateById(InputUpdateUserProfileDto inputDto) {
        // Replace, soft delete, undo, folder, activate and deactivate all key on the token's user
        // id alone.
        return userProfileService.updateById(JwtTokenHolder.getUserIdOrThrow(), inputDto);
    }

    @Override
    public OutputPatchUserProfileDto patchUserProfile(InputPatchUserProfileDto patch) {
        // The only own-profile handler that passes no user id: the service receives just the
        // patch.
        return userProfileService.patchUserProfileInfo(patch);
    }

    @Override
    public OutputUserProfileDto softDelete() {
        return userProfileService.softDeleteUserProfile(JwtTokenHolder.getUserIdOrThrow());
    }

    @Override
    public OutputUserProfileDto undoSoftDelete(HttpServletRequest request) {
        // Passes the caller's address, the User-Agent header and the locale's country. The header
        // is null when absent. With no Accept-Language header the servlet API falls back to the
        // server's default locale, and the country can be an empty string.
        return userProfileService.undoSoftDeleteUserProfile(JwtTokenHolder.getUserIdOrThrow(), request.getRemoteAddr(),
                request.getHeader(HttpHeaders.USER_AGENT), request.getLocale().getCountry());
    }

    @Override
    public OutputUserProfileFolderDetailsDto getProfileFolder() {
        return userProfileService.getUserProfileFolderId(JwtTokenHolder.getUserIdOrThrow());
    }

    @Override
    public OutputUserProfileDto activate() {
        return userProfileService.activateUserProfile(JwtTokenHolder.getUserIdOrThrow());
    }

    @Override
    public OutputUserProfileDto deactivate() {
        return userProfileService.deactivateUserProfile(JwtTokenHolder.getUserIdOrThrow());
    }

    @Override
    public Page<OutputUserProfileDto> findAll(int pageNumber, int pageSize, String sort, SortDirection direction) {
        // Example: pageNumber 2, pageSize 10, sort id, direction DESC gives rows 20 to 29 of all
        // profiles ordered by id descending.
        return userProfileService.findAll(pageable(pageNumber, pageSize, sort, direction));
    }

    @Override
    public OutputUserProfileDto getById(UUID profileId) {
        return userProfileService.getById(profileId);
    }

    @Override
    public Page<OutputUserProfileDto> findAllByIds(InputFindUserProfilesByIdsDto inputDto, int pageNumber, int pageSize,
                                                   String sort, SortDirection direction) {
        return userProfileService.findAllByIds(inputDto, pageable(pageNumber, pageSize, sort, direction));
    }

    @Override
    public Page<OutputUserProfileDto> findAllByPrincipals(InputFindUserProfilesByPrincipalsDto inputDto, int pageNumber,
                                                          int pageSize, String sort, SortDirection direction) {
        return userProfileService.findAllByPrincipals(inputDto, pageable(pageNumber, pageSize, sort, direction));
    }

    @Override
    public List<OutputUserProfileDto> findAllByTokenInfo(InputFindUserProfilesByTokenInfoDto inputDto) {
        return userProfileService.findAllByTokenInfo(inputDto);
    }

    @Override
    public List<UUID> findMatchingInterests(InputFindUserProfilesByInterestsDto inputDto) {
        // Unwraps the body so the service gets only its list of texts.
        return userProfileService.findMatchingInterests(inputDto.getStringsToCheck());
    }

    @Override
    public List<OutputUserProfileDto> addProjectToUserProfiles(InputAddProjectToUserProfilesDto inputDto) {
        return userProfileService.addProjectToUserProfiles(inputDto);
    }

    @Override
    public List<OutputUserProfileDto> removeProjectFromUserProfiles(InputRemoveProjectFromUserProfilesDto inputDto) {
        return userProfileService.removeProjectFromUserProfiles(inputDto);
    }

    @Override
    public List<OutputUserProfileDto> patchUserProfileProject(InputPatchUserProfileProjectDto inputDto) {
        return userProfileService.patchUserProfileProject(inputDto);
    }

    /**
     * PageRequest.of rejects a negative page number or a page size below one with
     * IllegalArgumentException. Sort.Direction.valueOf needs the SortDirection constant's name to
     * be ASC or DESC; any other name throws. The sort text becomes a single property name, so one
     * request can't sort by several properties.
     */
    private static Pageable pageable(int pageNumber, int pageSize, String sort, SortDirection direction) {
        return PageRequest.of(pageNumber, pageSize, Sort.Direction.valueOf(direction.name()), sort);
    }

    private static AuthenticatedUser authenticatedUser() {
        // The id comes from getUserIdOrThrow. Each name, email and username claim becomes null
        // when the token lacks it, so the service must cope with nulls in those fields.
        return AuthenticatedUser.builder()
                .id(JwtTokenHolder.getUserIdOrThrow())
                .firstName(JwtTokenHolder.getGivenName().orElse(null))
                .lastName(JwtTokenHolder.getFamilyName().orElse(null))
                .email(JwtTokenHolder.getEmail().orElse(null))
                .preferredUsername(JwtTokenHolder.getPreferredUsername().orElse(null))
                .build();
    }
}
