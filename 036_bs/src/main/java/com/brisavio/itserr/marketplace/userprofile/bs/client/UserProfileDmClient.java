/*
 * Declares a Spring Cloud OpenFeign client for the user profile DM service, with its base URL read
 * from the property user-profile.bs.user-profile-dm.base-url. Feign builds the implementation at
 * runtime, turning each method into one HTTP request and mapping the JSON response onto the return
 * type. Calls on /profile paths carry no profile id in the path, so the remote side decides which
 * profile they act on. The /profiles and /admin calls name profiles through path variables or
 * request bodies. The interface holds no state of its own, and each method is one independent
 * request.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.client;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputAddProjectToUserProfilesDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputFindUserProfilesByInterestsDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputFindUserProfilesByPrincipalsDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputPatchUserProfileProjectDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputRemoveProjectFromUserProfilesDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.OutputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.OutputUserProfileFolderDetails;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.InputPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.InputUpdateUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.InputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputEndorsementAcknowledgementDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserProfileDto;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.util.List;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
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
 * Client interface for accessing the User Profile DM module.
 */
@FeignClient(name = "user-profile-dm", url = "${user-profile.bs.user-profile-dm.base-url}")
public interface UserProfileDmClient {

  /**
   * Retrieve the folder details of the user profile.
   *
   * @return the user profile folder details
   */
  @GetMapping(path = "/profile/folder")
  OutputUserProfileFolderDetails getProfileFolder();

  /**
   * Sends a partial update to /profile. The single parameter has no annotation, so Feign sends it
   * as the JSON request body. This is a different method from the two-argument overload, which
   * patches a named profile through the admin path.
   */
  @PatchMapping(path = "/profile")
  OutputPatchUserProfileDto patchUserProfile(InputPatchUserProfileDto patch);

  /**
   * Create a new User Profile in the User Profile DM Module.
   *
   * @param inputUserProfileDto dto with the fields of the new User Profile
   * @return output dto with fields of the created User Profile
   */
  @PostMapping("/profile")
  OutputUserProfileDto create(InputUserProfileDto inputUserProfileDto);

  /**
   * Update existing user profile details.
   *
   * @param inputDto details to update in the profile
   * @return details of updated profile
   */
  @PutMapping("/profile")
  OutputUserProfileDto updateById(InputUpdateUserProfileDto inputDto);

  /**
   * Find the user profile details.
   *
   * @return user profile details
   */
  @GetMapping(value = "/profile", produces = MediaType.APPLICATION_JSON_VALUE)
  OutputUserProfileDto findById();

  /**
   * Find a page of user profiles matching the given principals.
   *
   * @param dto dto with the list of principals to match
   * @return the matching profile details
   */
  @PostMapping(
      value = "/profiles-by-principals",
      consumes = MediaType.APPLICATION_JSON_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE
  )
  Page<OutputUserProfileDto> findAllByPrincipals(
      @RequestBody InputFindUserProfilesByPrincipalsDto dto,
      @RequestParam(name = "pageNumber") int pageNumber,
      @RequestParam(name = "pageSize") int pageSize,
      @RequestParam(name = "sort") String sort,
      @RequestParam(name = "direction") SortDirection direction
  );

  /**
   * Posts one project together with a list of profile ids in the body, and receives a list of
   * profile DTOs in reply.
   */
  @PostMapping(value = "/profiles/project", consumes = MediaType.APPLICATION_JSON_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE)
  List<OutputUserProfileDto> addProjectToUserProfiles(@RequestBody InputAddProjectToUserProfilesDto request);

  /**
   * Counterpart of addProjectToUserProfiles. It uses DELETE but still carries a JSON body naming
   * the profiles and the project to remove, and it also returns a list of profile DTOs.
   */
  @DeleteMapping(value = "profiles/project", consumes = MediaType.APPLICATION_JSON_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE)
  List<OutputUserProfileDto> removeProjectFromUserProfiles(@RequestBody InputRemoveProjectFromUserProfilesDto request);

  /**
   * Looks up one profile by the UUID placed in the path, unlike findById, which takes no id and
   * reads /profile.
   */
  @GetMapping(value = "/profiles/{profileId}", produces = MediaType.APPLICATION_JSON_VALUE)
  OutputUserProfileDto getById(@PathVariable(value = "profileId") UUID profileId);

  @PatchMapping(value = "/profiles/projects", consumes = MediaType.APPLICATION_JSON_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(HttpStatus.OK)
  List<OutputUserProfileDto> patchUserProfileProject(
      @Valid @RequestBody InputPatchUserProfileProjectDto request);

  /**
   * Admin overload of patchUserProfile: the target profile comes from the path rather than the
   * caller's context. The body's only field is the public-profile flag, for example publicProfile
   * set to false.
   */
  @PatchMapping(value = "/admin/profile/{profileId}",  produces = MediaType.APPLICATION_JSON_VALUE)
  OutputAdminPatchUserProfileDto patchUserProfile(@PathVariable(value = "profileId") UUID profileId,
      @RequestBody InputAdminPatchUserProfileDto request);

  /**
   * Pages through all profiles. The constraints declare pageNumber at least 0 and pageSize at
   * least 1, and the declared defaults are page 0, size 10, sort by id, ASC; findAll(0, 10, "id",
   * ASC) asks for the first ten profiles by id. Unlike findAllByPrincipals, the result is an
   * OutputPageDto, not a Spring Data Page.
   */
  @GetMapping(value = "/profiles",  produces = MediaType.APPLICATION_JSON_VALUE)
  OutputPageDto<OutputUserProfileDto> findAll(
      @RequestParam(name = "pageNumber", defaultValue = "0",
          required = false) @PositiveOrZero int pageNumber,
      @RequestParam(name = "pageSize", defaultValue = "10",
          required = false) @Positive int pageSize,
      @RequestParam(name = "sort", defaultValue = "id", required = false) String sort,
      @RequestParam(name = "direction", defaultValue = "ASC",
          required = false) SortDirection direction
  );

  /**
   * Sends a POST to /profile/activate with no id or body. deactivate uses DELETE on the same path,
   * so the HTTP method alone selects which of the two calls is made.
   */
  @PostMapping(value = "/profile/activate",  produces = MediaType.APPLICATION_JSON_VALUE)
  OutputUserProfileDto activate();

  /**
   * Same path as activate but with DELETE, and it also returns a profile DTO.
   */
  @DeleteMapping(value = "/profile/activate",  produces = MediaType.APPLICATION_JSON_VALUE)
  OutputUserProfileDto deactivate();

  /**
   * Sends a DELETE to /profile with no id or body. It is paired with undoSoftDelete, which posts
   * to a separate path instead of reusing /profile.
   */
  @DeleteMapping(value = "/profile",  produces = MediaType.APPLICATION_JSON_VALUE)
  OutputUserProfileDto softDelete();

  @PostMapping(value = "/profile/undo-delete",  produces = MediaType.APPLICATION_JSON_VALUE)
  OutputUserProfileDto undoSoftDelete();
  /**
   * Posts keywords or sentences and gets back only profile ids, not full profiles. Callers needing
   * details must fetch each one separately, for example through getById.
   */
  @PostMapping(value = "/profile-ids-by-interests", consumes = MediaType.APPLICATION_JSON_VALUE,
      produces = MediaType.APPLICATION_JSON_VALUE)
  List<UUID> findMatchingInterests(
      @Valid @RequestBody InputFindUserProfilesByInterestsDto request);

  /**
   * Posts an endorsement of one expertise entry of one profile, both identified in the path, and
   * returns an acknowledgement DTO.
   */
  @PostMapping(value = "/profiles/{profileId}/expertise/{expertiseId}/confirm",
      produces = MediaType.APPLICATION_JSON_VALUE)
  OutputEndorsementAcknowledgementDto addEndorsement(@PathVariable(value = "profileId") UUID profileId,
      @PathVariable(value = "expertiseId") UUID expertiseId);

  /**
   * DELETE on the same path as addEndorsement. It returns nothing, so success shows only as the
   * absence of an error, since Feign's default error handling raises a FeignException for an error
   * status.
   */
  @DeleteMapping(value = "/profiles/{profileId}/expertise/{expertiseId}/confirm",
      produces = MediaType.APPLICATION_JSON_VALUE)
  void removeEndorsement(@PathVariable(value = "profileId") UUID profileId, @PathVariable(value = "expertiseId") UUID expertiseId);
}
