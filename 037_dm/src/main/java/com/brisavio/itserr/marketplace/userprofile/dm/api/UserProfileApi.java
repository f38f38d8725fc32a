/*
 * Declares every profile route as an interface that the profile controller implements, carrying
 * the mappings, validation markers and OpenAPI summaries. Own-profile routes take no id, because
 * the controller reads it from the token. Routes over other profiles take ids from the path or
 * lists in a JSON body. Lookups by lists of ids, usernames or token details use POST so the list
 * travels in the body. The paged lookups share the same four query parameters with the same
 * defaults.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.api;

import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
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

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.validation.Valid;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.util.List;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * User profiles. The paths under /profile act on the signed-in user's own profile (the token's
 * subject); the paths under /profiles read or change any profile.
 */
@Tag(name = "User profile", description = "User profile API")
@SecurityRequirement(name = "BearerAuth")
public interface UserProfileApi {

    /**
     * Takes no parameter; which profile is read depends only on the caller's token.
     */
    @Operation(summary = "the signed-in user's profile")
    @GetMapping(value = "/profile", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserProfileDto findById();

    /**
     * Answers 201 Created with the new profile; the body must pass bean validation before the
     * handler runs.
     */
    @Operation(summary = "create the signed-in user's profile; 409 when it exists")
    @PostMapping(value = "/profile", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    OutputUserProfileDto create(@Valid @RequestBody InputUserProfileDto inputUserProfileDto);

    /**
     * PUT replaces the details as a whole, unlike the PATCH below, which changes only the given
     * fields; this body is bean-validated.
     */
    @Operation(summary = "replace the signed-in user's profile details")
    @PutMapping(value = "/profile", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserProfileDto updateById(@Valid @RequestBody InputUpdateUserProfileDto inputDto);

    /**
     * The body is not bean-validated: its imageUri carries a @Size that no validator applies to a
     * URI.
     */
    @Operation(summary = "change the given fields of the signed-in user's profile")
    @PatchMapping(value = "/profile", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPatchUserProfileDto patchUserProfile(@RequestBody InputPatchUserProfileDto patch);

    /**
     * Returns the profile rather than 204, so callers can read its state after the soft delete;
     * undo-delete below reverses it.
     */
    @Operation(summary = "soft delete the signed-in user's profile")
    @DeleteMapping(value = "/profile", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserProfileDto softDelete();

    /**
     * Takes the raw servlet request so the controller can pass the caller's address, user agent
     * and locale country along with the undo.
     */
    @Operation(summary = "undo the soft delete of the signed-in user's profile")
    @PostMapping(value = "/profile/undo-delete", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserProfileDto undoSoftDelete(HttpServletRequest request);

    @Operation(summary = "the workspace folder of the signed-in user's profile")
    @GetMapping(value = "/profile/folder", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserProfileFolderDetailsDto getProfileFolder();

    /**
     * Activate and deactivate share one path, told apart by method: POST activates, DELETE on the
     * same path deactivates.
     */
    @Operation(summary = "activate the signed-in user's profile")
    @PostMapping(value = "/profile/activate", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserProfileDto activate();

    @Operation(summary = "deactivate the signed-in user's profile")
    @DeleteMapping(value = "/profile/activate", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserProfileDto deactivate();

    /**
     * With no query parameters this returns page 0 of 10 profiles sorted by id ascending. The sort
     * value is a property name passed through as given, and the page is written in the VIA_DTO
     * shape set at startup.
     */
    @Operation(summary = "a page of all profiles")
    @GetMapping(value = "/profiles", produces = MediaType.APPLICATION_JSON_VALUE)
    Page<OutputUserProfileDto> findAll(
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
            @RequestParam(name = "sort", defaultValue = "id", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) SortDirection direction);

    /**
     * Reads any profile by the UUID in the path, with no link to the caller's token.
     */
    @Operation(summary = "a profile by its id")
    @GetMapping(value = "/profiles/{profileId}", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserProfileDto getById(@PathVariable("profileId") UUID profileId);

    /**
     * Uses POST only so the id list can sit in a JSON body; the paging parameters and defaults
     * match findAll.
     */
    @Operation(summary = "a page of the profiles with the given ids")
    @PostMapping(value = "/profiles-by-ids", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    Page<OutputUserProfileDto> findAllByIds(
            @Valid @RequestBody InputFindUserProfilesByIdsDto inputDto,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
            @RequestParam(name = "sort", defaultValue = "id", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) SortDirection direction);

    /**
     * Same paging as findAll, with the usernames carried in the validated body.
     */
    @Operation(summary = "a page of the profiles with the given usernames")
    @PostMapping(value = "/profiles-by-principals", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    Page<OutputUserProfileDto> findAllByPrincipals(
            @Valid @RequestBody InputFindUserProfilesByPrincipalsDto inputDto,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
            @RequestParam(name = "sort", defaultValue = "id", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) SortDirection direction);

    /**
     * Returns a plain list, not a page, so every match comes back in one response.
     */
    @Operation(summary = "the profiles matching any of the given ids, usernames or emails")
    @PostMapping(value = "/profiles-by-token-infos", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    List<OutputUserProfileDto> findAllByTokenInfo(@Valid @RequestBody InputFindUserProfilesByTokenInfoDto inputDto);

    /**
     * Returns ids only, not profiles; the controller passes just the body's list of texts to the
     * service.
     */
    @Operation(summary = "the ids of the public profiles with an interest found as a word in the given texts")
    @PostMapping(value = "/profile-ids-by-interests", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    List<UUID> findMatchingInterests(@Valid @RequestBody InputFindUserProfilesByInterestsDto inputDto);

    /**
     * Acts on several profiles in one call and returns each changed profile.
     */
    @Operation(summary = "add (or replace) a project on the given profiles")
    @PostMapping(value = "/profiles/project", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    List<OutputUserProfileDto> addProjectToUserProfiles(@Valid @RequestBody InputAddProjectToUserProfilesDto inputDto);

    /**
     * DELETE with a JSON body, so the caller must send the body on the DELETE request.
     */
    @Operation(summary = "remove a project from the given profiles")
    @DeleteMapping(value = "/profiles/project", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    List<OutputUserProfileDto> removeProjectFromUserProfiles(@Valid @RequestBody InputRemoveProjectFromUserProfilesDto inputDto);

    /**
     * The path is the plural /profiles/projects, unlike the singular path used to add and remove a
     * project.
     */
    @Operation(summary = "change the work-package leader flag of projects on the given profiles")
    @PatchMapping(value = "/profiles/projects", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    List<OutputUserProfileDto> patchUserProfileProject(@Valid @RequestBody InputPatchUserProfileProjectDto inputDto);
}
