/*
 * Declares the REST contract of the user profile service as Spring MVC mappings with OpenAPI
 * notes, and the implementing controller inherits every path, verb, media type and status.
 * Operations under /profile and GET /workspace take no user id, so the caller is known only from
 * the bearer token, while /profiles and /admin operations name profiles by UUID in the path or by
 * user id lists in a body. Bodies marked @Valid are checked against their constraints before the
 * implementation runs.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.api;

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

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.net.URI;
import java.util.List;
import java.util.UUID;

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
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.multipart.MultipartFile;

/**
 * User profiles for the front end. Each operation sits at the data manager's path for it; the
 * paths under /profile act on the signed-in user's own profile.
 */
@Tag(name = "User profile", description = "User profile API")
@SecurityRequirement(name = "BearerAuth")
public interface UserProfileApi {

    /**
     * Answers 201 rather than 200; a body that breaks a constraint of InputUserProfileDto is
     * rejected during binding, so the implementation never sees it.
     */
    @Operation(summary = "create the signed-in user's profile, with its hidden workspace folder; 409 when it exists")
    @PostMapping(value = "/profile", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    OutputUserProfileDto create(@Valid @RequestBody InputUserProfileDto input);

    /**
     * Takes no body; a path value that is not a valid UUID fails conversion before the
     * implementation is called.
     */
    @Operation(summary = "a profile by its id")
    @GetMapping(value = "/profiles/{profileId}", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserProfileDto getById(@PathVariable("profileId") UUID profileId);

    /**
     * Same path as create but PUT, so the verb alone chooses between creating and replacing.
     */
    @Operation(summary = "replace the signed-in user's profile details")
    @PutMapping(value = "/profile", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserProfileDto updateById(@Valid @RequestBody InputUpdateUserProfileDto input);

    /**
     * The language is a required query parameter, not a body, and travels as a free string; the
     * answer is the setting, not the whole profile.
     */
    @Operation(summary = "set the signed-in user's language (a code such as EN or IT)")
    @PatchMapping(value = "/profile/language", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserSettingDto updateLanguage(@RequestParam("language") String language);

    /**
     * The body is a bare JSON boolean such as true, not an object, and the answer is a Boolean
     * too.
     */
    @Operation(summary = "show or hide the signed-in user's home panel")
    @PatchMapping(value = "/profile/hide-panel", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    Boolean updateHidePanel(@RequestBody Boolean hidePanel);

    /**
     * A multipart request whose file part must be named image; a request without that part is
     * rejected before the call, and the link comes back as JSON.
     */
    @Operation(summary = "upload the signed-in user's profile image to their profile folder; answers its public link")
    @PostMapping(value = "/profile/image", consumes = MediaType.MULTIPART_FORM_DATA_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    URI uploadImage(@RequestPart("image") MultipartFile image);

    /**
     * Works like the image upload, but the file part must be named cv.
     */
    @Operation(summary = "upload the signed-in user's CV to their profile folder; answers its public link")
    @PostMapping(value = "/profile/cv", consumes = MediaType.MULTIPART_FORM_DATA_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    URI uploadCv(@RequestPart("cv") MultipartFile cv);

    /**
     * Takes no input, so the caller is known only from the token.
     */
    @Operation(summary = "the signed-in user's workspace")
    @GetMapping(value = "/workspace", produces = MediaType.APPLICATION_JSON_VALUE)
    WorkspaceDto getUserWorkspace();

    /**
     * The folder id is a plain String, not a UUID, taken from the path as it is.
     */
    @Operation(summary = "the profile folder under a workspace folder")
    @GetMapping(value = "/workspace/folders/{folderId}/profile-folder", produces = MediaType.APPLICATION_JSON_VALUE)
    FolderDto getUserProfileFolder(@PathVariable("folderId") String folderId);

    /**
     * Declares no media types and answers 201 with the new folder's id in the body.
     */
    @Operation(summary = "create the hidden profile folder under a workspace folder; answers its id")
    @PostMapping(value = "/workspace/folders/{folderId}/profile-folder")
    @ResponseStatus(HttpStatus.CREATED)
    String createUserProfileFolder(@PathVariable("folderId") String folderId);

    /**
     * Activation and deactivation share /profile/activate and differ only in the verb: POST
     * switches on, DELETE switches off.
     */
    @Operation(summary = "activate the signed-in user's profile")
    @PostMapping(value = "/profile/activate", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserProfileDto activate();

    @Operation(summary = "deactivate the signed-in user's profile")
    @DeleteMapping(value = "/profile/activate", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserProfileDto deactivate();

    /**
     * DELETE on the same /profile path as create and replace; it answers the profile rather than
     * 204, so the caller sees its state afterwards.
     */
    @Operation(summary = "soft delete the signed-in user's profile")
    @DeleteMapping(value = "/profile", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserProfileDto softDelete();

    /**
     * A POST on its own path, since POST /profile already means create.
     */
    @Operation(summary = "undo the soft delete of the signed-in user's profile")
    @PostMapping(value = "/profile/undo-delete", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputUserProfileDto undoSoftDelete();

    /**
     * POST and DELETE share /profiles/project and both carry a JSON body; both answer 204 with no
     * content.
     */
    @Operation(summary = "add (or replace) a project on the given profiles")
    @PostMapping(value = "/profiles/project", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void addProjectToUserProfiles(@Valid @RequestBody InputAddProjectToUserProfilesDto input);

    /**
     * A DELETE with a body: the validated input needs a non-empty userIds list and a non-null
     * projectId.
     */
    @Operation(summary = "remove a project from the given profiles")
    @DeleteMapping(value = "/profiles/project", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void removeProjectFromUserProfiles(@Valid @RequestBody InputRemoveProjectFromUserProfilesDto input);

    /**
     * The path is plural, unlike add and remove; userIds and projectIdIds must both be non-empty.
     */
    @Operation(summary = "change the work-package leader flag of projects on the given profiles")
    @PatchMapping(value = "/profiles/projects", consumes = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void patchUserProfileProject(@Valid @RequestBody InputPatchUserProfileProjectDto input);

    /**
     * Only the profile and expertise ids are given; the endorser is not a parameter.
     */
    @Operation(summary = "endorse an expertise of a profile")
    @PostMapping(value = "/profiles/{profileId}/expertise/{expertiseId}/confirm", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    OutputEndorsementAcknowledgementDto addEndorsement(@PathVariable("profileId") UUID profileId,
                                                       @PathVariable("expertiseId") UUID expertiseId);

    /**
     * Same path as the endorsement but DELETE, answering 204 with no body.
     */
    @Operation(summary = "withdraw the endorsement of an expertise of a profile")
    @DeleteMapping(value = "/profiles/{profileId}/expertise/{expertiseId}/confirm")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void removeEndorsement(@PathVariable("profileId") UUID profileId, @PathVariable("expertiseId") UUID expertiseId);

    /**
     * The profile is in the path and the change in a validated body; the answer holds only the
     * publication flag.
     */
    @Operation(summary = "publish or unpublish a profile")
    @PatchMapping(value = "/admin/profile/{profileId}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    OutputAdminPatchUserProfileDto patchUserProfile(@PathVariable("profileId") UUID profileId,
                                                    @Valid @RequestBody InputAdminPatchUserProfileDto input);

    /**
     * Takes no input and answers 204.
     */
    @Operation(summary = "publish an updated event and resource for every profile")
    @PostMapping(value = "/admin/profiles/publish")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void publishAllProfilesMessages();

    /**
     * roleName is a required query parameter; the answer holds whole profiles, not just usernames.
     */
    @Operation(summary = "the profiles of the users that hold a role")
    @GetMapping(value = "/profiles-by-role", produces = MediaType.APPLICATION_JSON_VALUE)
    List<OutputUserProfileDto> getUserProfilesByRole(@RequestParam("roleName") String roleName);
}
