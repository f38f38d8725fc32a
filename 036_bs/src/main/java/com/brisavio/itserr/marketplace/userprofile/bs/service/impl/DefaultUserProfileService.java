/*
 * Implements the user-profile business service on top of three remote clients: a profile data
 * client, a workspace client and a social-networking client. Every profile change is forwarded to
 * the matching client first, and only after that call succeeds is a UserProfileApplicationEvent
 * published through Spring's ApplicationEventPublisher. Uploads store a file in the user's profile
 * folder in the workspace, get a public link for it, and then patch that link into the profile.
 * Profile creation also finds or creates a hidden workspace folder for the profile and may publish
 * an interests event that notifies other users whose interests match the new profile's expertises.
 * No state is kept between calls; every field is a final collaborator or a constant.
 */
package com.brisavio.itserr.marketplace.userprofile.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ExecutionException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileApplicationEvent;
import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileEndorsement;
import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileEndorsementApplicationEvent;
import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileInterests;
import com.brisavio.itserr.marketplace.userprofile.bs.bean.UserProfileInterestsApplicationEvent;
import com.brisavio.itserr.marketplace.userprofile.bs.client.SocialNetworkingD4SClient;
import com.brisavio.itserr.marketplace.userprofile.bs.client.UserProfileDmClient;
import com.brisavio.itserr.marketplace.userprofile.bs.client.WorkspaceBsClient;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputAddProjectToUserProfilesDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputCreateDocumentDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputFindUserProfilesByInterestsDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputFindUserProfilesByPrincipalsDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputPatchUserProfileProjectDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.InputRemoveProjectFromUserProfilesDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.OutputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.OutputCreatedDocumentDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.OutputDocumentPublicLinkDto;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.OutputUserProfileFolderDetails;
import com.brisavio.itserr.marketplace.userprofile.bs.client.dto.OutputUsernameListD4SDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.FolderDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.InputCVDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.InputFolderCreateDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.InputPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.InputUpdateUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.InputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputEndorsementAcknowledgementDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputExpertiseDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.OutputUserSettingDto;
import com.brisavio.itserr.marketplace.userprofile.bs.dto.WorkspaceDto;
import com.brisavio.itserr.marketplace.userprofile.bs.enums.MessagingEventType;
import com.brisavio.itserr.marketplace.userprofile.bs.exception.UserProfileAlreadyExistsException;
import com.brisavio.itserr.marketplace.userprofile.bs.exception.UserProfileNotFoundException;
import com.brisavio.itserr.marketplace.userprofile.bs.mapper.UserProfileSettingMapper;
import com.brisavio.itserr.marketplace.userprofile.bs.service.UserProfileService;
import com.brisavio.itserr.marketplace.userprofile.bs.util.Constants;
import com.brisavio.itserr.marketplace.userprofile.bs.util.Language;
import com.brisavio.itserr.marketplace.userprofile.bs.util.UniqueFilenameGenerator;

import feign.FeignException;

import java.net.URI;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * This class is the service implementation for user profile business logic.
 */

@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultUserProfileService implements UserProfileService {

    /**
     * Fallback message for getUserProfilesByRole when the role lookup fails and its response
     * carries no usable message of its own.
     */
    public static final String D4S_RETRIEVE_USER_EXCEPTION = "Issue while retrieving users";
    /**
     * Matched as a substring of a FeignException.InternalServerError message, so that this one
     * kind of 500 is treated as "no users for the role" instead of an error.
     */
    private static final String D4S_RETRIEVE_USER_NOT_FOUND_MESSAGE = "HTTP 404";
    private final UserProfileDmClient userProfileDmClient;
    private final WorkspaceBsClient workspaceBsClient;
    private final SocialNetworkingD4SClient socialNetworkingD4SClient;
    private final UserProfileSettingMapper settingMapper;
    private final ApplicationEventPublisher applicationEventPublisher;

    @Override
    @NonNull
    public URI uploadImage(@NonNull MultipartFile image) {

        // Get profile folder
        final OutputUserProfileFolderDetails userProfileFolderDetails = profileFolderRetriever();

        // The stored document gets a generated name, not the raw client filename; the same name is
        // used for both the document and its content upload.
        final String fileName = UniqueFilenameGenerator.generate(image.getOriginalFilename());
        final InputCreateDocumentDto imageData = InputCreateDocumentDto.builder()
                .name(fileName)
                .description(Constants.PROFILE_IMAGE)
                .build();
        // The steps must run in order: create the document in the profile folder, upload the bytes
        // into it, then request its public link. The link only exists once the document has an id.
        final OutputCreatedDocumentDto documentDto = workspaceBsClient.createDocument(userProfileFolderDetails.getUserProfileFolderId()
                .toString(), imageData);
        workspaceBsClient.uploadNewContent(documentDto.getId(), fileName, image.getResource());

        final OutputDocumentPublicLinkDto outputDocumentPublicLinkDto = workspaceBsClient.getPublicLink(documentDto.getId());
        final InputPatchUserProfileDto inputPatchUserProfileDto = InputPatchUserProfileDto.builder()
                .imageUri(outputDocumentPublicLinkDto.getPublicLink())
                .build();
        // The returned URI comes from the patched profile, not from the link response, so the
        // caller sees the value that was actually stored.
        final OutputPatchUserProfileDto outputPatchUserProfileDto =
                userProfileDmClient.patchUserProfile(inputPatchUserProfileDto);

        // Profile updated
        applicationEventPublisher.publishEvent(new UserProfileApplicationEvent(userProfileDmClient.findById(),
                MessagingEventType.IMAGE_UPDATED));

        // Publishing happens only if every remote call above succeeded. A failure at any step
        // propagates unchanged, and no event is sent.
        return outputPatchUserProfileDto.getImageUri();
    }

    /**
     * Same pipeline as uploadImage, but the public link is stored as CV metadata together with the
     * generated filename and the upload size in bytes.
     */
    @Override
    @NonNull
    public URI uploadCv(@NonNull MultipartFile cvFile) {

        // Get profile folder
        final OutputUserProfileFolderDetails userProfileFolderDetails = profileFolderRetriever();

        // Generated name shared by the workspace document and the filename recorded in the CV
        // metadata.
        final String fileName = UniqueFilenameGenerator.generate(cvFile.getOriginalFilename());
        final InputCreateDocumentDto cvData = InputCreateDocumentDto.builder()
                .name(fileName)
                .description(Constants.PERSONAL_CV)
                .build();
        final OutputCreatedDocumentDto documentDto = workspaceBsClient.createDocument(userProfileFolderDetails.getUserProfileFolderId()
                .toString(), cvData);
        workspaceBsClient.uploadNewContent(documentDto.getId(), fileName, cvFile.getResource());

        final OutputDocumentPublicLinkDto outputDocumentPublicLinkDto = workspaceBsClient.getPublicLink(documentDto.getId());
        final InputPatchUserProfileDto inputPatchUserProfileDto = InputPatchUserProfileDto.builder()
                .inputCVDto(InputCVDto
                        .builder()
                        .fileUrl(String.valueOf(outputDocumentPublicLinkDto.getPublicLink()))
                        .filename(cvData.getName())
                        .size(cvFile.getSize())
                        .build())
                .build();
        // The patch call is the last step, so a failed upload never leaves a CV reference pointing
        // at missing content.
        final OutputPatchUserProfileDto patchUserProfileDto = userProfileDmClient.patchUserProfile(inputPatchUserProfileDto);

        // Profile updated
        applicationEventPublisher.publishEvent(new UserProfileApplicationEvent(userProfileDmClient.findById(),
                MessagingEventType.CV_UPDATED));

        // Parsed from the fileUrl echoed back by the profile data client. A string that is not a
        // valid URI would make URI.create throw IllegalArgumentException.
        return URI.create(patchUserProfileDto.getOutputCVDto().getFileUrl());
    }

    /**
     * Both upload methods call this first. A null folder response becomes
     * WP2ResourceNotFoundException, so nothing is written to the workspace.
     */
    private OutputUserProfileFolderDetails profileFolderRetriever() {
        return Optional.ofNullable(userProfileDmClient.getProfileFolder())
                .orElseThrow(() -> new WP2ResourceNotFoundException("Profile folder not exist"));
    }

    @Override
    @NonNull
    public OutputUserProfileDto create(@NonNull UUID userId, @NonNull InputUserProfileDto inputUserProfileDto) {
        // Each step runs inside one try block, so failures from the folder lookup, profile
        // creation, event publishing or the interests lookup are all wrapped in
        // WP2ExecutionException. The only exception is a 409 Conflict, which is reported as
        // UserProfileAlreadyExistsException.
        try {
            // The folder has to exist before the profile is created, because its id is written
            // into the caller's input DTO here, mutating it, before that DTO is sent.
            final UUID folderId = getOrCreateHiddenFolder(userId);

            inputUserProfileDto.setUserProfileFolderId(folderId);

            final OutputUserProfileDto outputUserProfileDto = userProfileDmClient.create(inputUserProfileDto);

            //profile created
            applicationEventPublisher.publishEvent(
                    new UserProfileApplicationEvent(outputUserProfileDto, MessagingEventType.CREATED));

            // The interests payload names the new profile as "firstName lastName". A null creation
            // time fails here and surfaces as WP2ExecutionException.
            final UserProfileInterests userProfileInterests = UserProfileInterests.builder()
                    .id(outputUserProfileDto.getId())
                    .name(outputUserProfileDto.getFirstName() + " " + outputUserProfileDto.getLastName())
                    .timestamp(outputUserProfileDto.getCreationTime().toInstant())
                    .build();

            // A null expertise list is treated as empty. publishInterestsEvent then returns early,
            // so a profile without expertises triggers no interests event.
            final List<String> expertises = Optional.ofNullable(outputUserProfileDto.getExpertises())
                    .orElse(List.of())
                    .stream()
                    .map(OutputExpertiseDto::getDisplayName)
                    .toList();
            // The creating user's own id is excluded, so they are not notified about matches with
            // themselves.
            publishInterestsEvent(userProfileInterests, expertises, Set.of(userId));

            return outputUserProfileDto;
        } catch (FeignException.Conflict e) {
            throw new UserProfileAlreadyExistsException(userId);
        } catch (Exception e) {
            throw new WP2ExecutionException(e);
        }
    }

    /**
     * Find-or-create on a folder named Constants.HIDDEN_FOLDER_NAME inside the workspace root.
     * Only a 404 from the lookup leads to creation; other Feign errors propagate.
     */
    private UUID getOrCreateHiddenFolder(UUID userId) {
        // Outside the try, so a failing workspace lookup, including a 404, is not mistaken for a
        // missing folder.
        final WorkspaceDto workspace = getUserWorkspace();

        try {
            final FolderDto folder = getUserProfileFolder(workspace.getId());
            // Folder ids arrive as strings. A value that is not a UUID throws
            // IllegalArgumentException, which create wraps.
            return UUID.fromString(folder.getId());
        } catch (FeignException.NotFound e) {
            final String newFolderId = createUserProfileFolder(workspace.getId());
            log.info("Created hidden folder for user: {} with folder ID: {}", userId, newFolderId);
            return UUID.fromString(newFolderId);
        }
    }

    @Override
    @NonNull
    public WorkspaceDto getUserWorkspace() {
        return workspaceBsClient.getWorkspace();
    }

    @Override
    @NonNull
    public OutputUserProfileDto getById(@NonNull UUID userId) {
        // A 404 from the data client becomes the domain not-found exception; any other failure is
        // wrapped as WP2ExecutionException.
        try {
            return userProfileDmClient.getById(userId);
        } catch (FeignException.NotFound e) {
            throw new UserProfileNotFoundException(userId);
        } catch (Exception e) {
            throw new WP2ExecutionException(e);
        }
    }

    @Override
    @NonNull
    public OutputUserProfileDto updateById(@NonNull UUID userId, @NonNull InputUpdateUserProfileDto inputUpdateUserProfileDto) {
        // The data client receives only the DTO; userId is used only to build the not-found
        // exception. The UPDATED event is published only after a successful update.
        try {
            final OutputUserProfileDto outputUserProfileDto = userProfileDmClient.updateById(inputUpdateUserProfileDto);
            applicationEventPublisher.publishEvent(
                    new UserProfileApplicationEvent(outputUserProfileDto, MessagingEventType.UPDATED));
            return outputUserProfileDto;
        } catch (FeignException.NotFound e) {
            throw new UserProfileNotFoundException(userId);
        } catch (Exception e) {
            throw new WP2ExecutionException(e);
        }
    }

    @Override
    @NonNull
    public FolderDto getUserProfileFolder(@NonNull String parentFolderId) {
        // Lookup by parent folder id plus the fixed hidden-folder name. getOrCreateHiddenFolder
        // relies on this throwing FeignException.NotFound when the folder is absent.
        return workspaceBsClient.getFolderByParentFolderIdAndName(parentFolderId, Constants.HIDDEN_FOLDER_NAME);
    }

    @Override
    @NonNull
    public String createUserProfileFolder(@NonNull String parentFolderId) {
        // Uses the same constant name as the lookup, so a folder created here is found by
        // getUserProfileFolder on later calls.
        return workspaceBsClient.createFolderByFolderId(parentFolderId, getHiddenFolderPayload());
    }

    @Override
    @NonNull
    public OutputUserSettingDto updateLanguage(String language) {
        // The input is normalized by round-tripping it through the Language enum, so the stored
        // value is always the enum's string form. Input that fromString rejects fails here, before
        // any remote call.
        language = Language.fromString(language).toString();
        final InputPatchUserProfileDto inputPatchUserProfileDto = InputPatchUserProfileDto.builder()
                .language(language)
                .build();
        final OutputPatchUserProfileDto patchUserProfileDto = userProfileDmClient.patchUserProfile(inputPatchUserProfileDto);
        // The event carries a profile re-read through findById() instead of the patch response.
        // The return value is built from the patch response.
        applicationEventPublisher.publishEvent(new UserProfileApplicationEvent(userProfileDmClient.findById(),
                MessagingEventType.LANGUAGE_UPDATED));
        return settingMapper.patchedUserToSetting(patchUserProfileDto);
    }

    @Override
    @NonNull
    public List<OutputUserProfileDto> getUserProfilesByRole(final String roleName) {
        // Stays null when the catch below swallows the "HTTP 404" 500. That null makes the method
        // fall through to the empty result.
        OutputUsernameListD4SDto outputUsernameListD4SDto = null;

        try {
            outputUsernameListD4SDto = socialNetworkingD4SClient.getUsernamesByRole(roleName);

            // The failure branch also covers a null response. The response's own message is
            // preferred if it is not blank; otherwise the class constant is used. These
            // WP2BusinessExceptions are not caught by the Feign catch below.
            if (outputUsernameListD4SDto == null || !outputUsernameListD4SDto.isSuccess()) {
                if (outputUsernameListD4SDto != null && !StringUtils.isBlank(outputUsernameListD4SDto.getMessage())) {
                    throw new WP2BusinessException(outputUsernameListD4SDto.getMessage());
                }
                throw new WP2BusinessException(D4S_RETRIEVE_USER_EXCEPTION);
            }
        } catch (FeignException.InternalServerError e) {
            // D4S returns a 500 when no users were found for the given role,
            // to overcome this and not treat this as an exceptional case we catch the exception and just log the error
            if (e.getMessage().contains(D4S_RETRIEVE_USER_NOT_FOUND_MESSAGE)) {
                log.error("Users not found for roleName - {}", roleName, e);
            } else {
                throw e;
            }
        }

        // Profiles are fetched only for a non-empty username list. A null response, a null result
        // or an empty result all return List.of().
        if (outputUsernameListD4SDto != null && outputUsernameListD4SDto.getResult() != null && !outputUsernameListD4SDto.getResult()
                .isEmpty()) {
            // Page 0 with page size equal to the number of usernames, sorted by id ascending, so
            // every matching profile fits into the single page requested.
            List<OutputUserProfileDto> outputUserProfileDtos = userProfileDmClient.findAllByPrincipals(
                    InputFindUserProfilesByPrincipalsDto
                            .builder()
                            .principals(outputUsernameListD4SDto.getResult())
                            .build(),
                    0,
                    outputUsernameListD4SDto.getResult().size(),
                    "id",
                    SortDirection.ASC
            ).getContent();

            // Principals count as found only through non-blank preferredUsername values of the
            // returned profiles.
            final Set<String> foundPrincipals = outputUserProfileDtos
                    .stream()
                    .map(OutputUserProfileDto::getPreferredUsername)
                    .filter(StringUtils::isNotBlank)
                    .collect(Collectors.toSet());

            // Example: usernames [u1, u2, u3] with profiles found for u1 and u3 leaves {u2}.
            // Missing principals are only logged; the profiles found are still returned.
            final Set<String> missingPrincipals = new HashSet<>(outputUsernameListD4SDto.getResult());
            missingPrincipals.removeAll(foundPrincipals);
            if (!missingPrincipals.isEmpty()) {
                log.debug("UserProfiles not found following principals with role {} - {}", roleName, missingPrincipals);
            }

            return outputUserProfileDtos;
        }

        return List.of();
    }

    @Override
    @NonNull
    public void addProjectToUserProfiles(InputAddProjectToUserProfilesDto inputAddProjectToUserProfilesDto) {
        // One UPDATED event per profile returned by the data client; an empty result publishes
        // nothing. The two methods below follow the same pattern.
        List<OutputUserProfileDto> outputUserProfileDtos =
                userProfileDmClient.addProjectToUserProfiles(inputAddProjectToUserProfilesDto);

        outputUserProfileDtos.forEach(outputUserProfileDto ->
                applicationEventPublisher.publishEvent(
                        new UserProfileApplicationEvent(outputUserProfileDto, MessagingEventType.UPDATED)));
    }

    @Override
    @NonNull
    public void removeProjectFromUserProfiles(InputRemoveProjectFromUserProfilesDto inputRemoveProjectFromUserProfilesDto) {
        List<OutputUserProfileDto> outputUserProfileDtos =
                userProfileDmClient.removeProjectFromUserProfiles(inputRemoveProjectFromUserProfilesDto);

        outputUserProfileDtos.forEach(outputUserProfileDto ->
                applicationEventPublisher.publishEvent(
                        new UserProfileApplicationEvent(outputUserProfileDto, MessagingEventType.UPDATED)));
    }

    @Override
    @NonNull
    public void patchUserProfileProject(InputPatchUserProfileProjectDto inputPatchUserProfileProjectDto) {
        List<OutputUserProfileDto> outputUserProfileDtos =
                userProfileDmClient.patchUserProfileProject(inputPatchUserProfileProjectDto);

        outputUserProfileDtos.forEach(outputUserProfileDto ->
                applicationEventPublisher.publishEvent(
                        new UserProfileApplicationEvent(outputUserProfileDto, MessagingEventType.UPDATED)));
    }

    @Override
    @NonNull
    public OutputAdminPatchUserProfileDto patchUserProfile(
            UUID profileId,
            InputAdminPatchUserProfileDto inputAdminPatchUserProfileDto) {
        // The event uses a fresh getById read of the patched profile, while the caller gets the
        // patch response itself.
        final OutputAdminPatchUserProfileDto dto = userProfileDmClient.patchUserProfile(profileId,
                inputAdminPatchUserProfileDto);

        applicationEventPublisher.publishEvent(new UserProfileApplicationEvent(userProfileDmClient.getById(profileId),
                MessagingEventType.UPDATED));

        return dto;
    }

    @Override
    @NonNull
    public OutputUserProfileDto activateUserProfile() {
        // Activation, deactivation, soft delete and undo all publish UPDATED with the profile
        // returned by the data client. None of them has a dedicated event type.
        final OutputUserProfileDto outputUserProfileDto = userProfileDmClient.activate();
        applicationEventPublisher.publishEvent(
                new UserProfileApplicationEvent(outputUserProfileDto, MessagingEventType.UPDATED));
        return outputUserProfileDto;
    }

    @Override
    @NonNull
    public OutputUserProfileDto deactivateUserProfile() {
        final OutputUserProfileDto outputUserProfileDto = userProfileDmClient.deactivate();
        applicationEventPublisher.publishEvent(
                new UserProfileApplicationEvent(outputUserProfileDto, MessagingEventType.UPDATED));
        return outputUserProfileDto;
    }

    @Override
    @NonNull
    public OutputUserProfileDto softDeleteUserProfile() {
        final OutputUserProfileDto outputUserProfileDto = userProfileDmClient.softDelete();
        applicationEventPublisher.publishEvent(
                new UserProfileApplicationEvent(outputUserProfileDto, MessagingEventType.UPDATED));
        return outputUserProfileDto;
    }

    @Override
    @NonNull
    public OutputUserProfileDto undoSoftDeleteUserProfile() {
        final OutputUserProfileDto outputUserProfileDto = userProfileDmClient.undoSoftDelete();
        applicationEventPublisher.publishEvent(
                new UserProfileApplicationEvent(outputUserProfileDto, MessagingEventType.UPDATED));
        return outputUserProfileDto;
    }

    @Override
    public void publishAllProfilesMessages() {
        // Pages through every profile, 50 at a time in ascending id order, publishing one UPDATED
        // event per profile.
        int pageNumber = 0;
        long fetchedCount = 0;
        while (true) {
            OutputPageDto<OutputUserProfileDto> userProfilesPage =
                    userProfileDmClient.findAll(pageNumber, 50, "id", SortDirection.ASC);

            // An empty or null page ends the loop even if the total count reported more profiles.
            if (userProfilesPage.getContent() == null || userProfilesPage.getContent().isEmpty()) {
                break;
            }

            userProfilesPage.getContent().forEach(
                    userProfileDto -> applicationEventPublisher.publishEvent(
                            new UserProfileApplicationEvent(userProfileDto, MessagingEventType.UPDATED)));

            // Example: with 120 profiles, fetchedCount goes 50, 100, 120. At 120 it reaches
            // totalCount, so three pages are requested.
            long totalCount = userProfilesPage.getPage().getTotalElements();
            fetchedCount += userProfilesPage.getContent().size();

            if (totalCount <= (fetchedCount)) {
                break;
            }

            pageNumber++;
        }
    }

    @Override
    public void publishInterestsEvent(@NonNull final UserProfileInterests userProfileInterests,
                                      @Nullable final List<String> stringsToCheck,
                                      @NonNull final Set<UUID> userIdsToExclude) {
        // No strings to match means no lookup and no event.
        if (stringsToCheck == null || stringsToCheck.isEmpty()) {
            return;
        }

        final InputFindUserProfilesByInterestsDto findMatchingDto = InputFindUserProfilesByInterestsDto.builder()
                .stringsToCheck(stringsToCheck)
                .build();

        // The data client returns the ids of profiles whose interests match any of the given
        // strings.
        final List<UUID> userProfileIdsWithInterests = userProfileDmClient.findMatchingInterests(findMatchingDto);
        if (userProfileIdsWithInterests == null || userProfileIdsWithInterests.isEmpty()) {
            return;
        }

        // A LinkedHashSet drops duplicate ids while keeping the client's order. Example: matches
        // [a, b, a, c] with exclusions {a} leave {b, c}.
        final Set<UUID> notifyUserIds = new LinkedHashSet<>(userProfileIdsWithInterests);
        if (userIdsToExclude != null) {
            notifyUserIds.removeAll(userIdsToExclude);
        }
        // The event is skipped when every match is excluded, so subscribers never get an empty
        // notify list.
        if (notifyUserIds.isEmpty()) {
            return;
        }

        // Mutates the caller's payload object before it is wrapped in the event.
        userProfileInterests.setNotifyUserIds(notifyUserIds);

        applicationEventPublisher.publishEvent(
                new UserProfileInterestsApplicationEvent(userProfileInterests, MessagingEventType.INTERESTS));
    }

    /**
     * Payload used when getOrCreateHiddenFolder creates the folder. Its name must stay equal to
     * the one used in the folder lookup.
     */
    private InputFolderCreateDto getHiddenFolderPayload() {
        return InputFolderCreateDto.builder()
                .name(Constants.HIDDEN_FOLDER_NAME)
                .description(Constants.HIDDEN_FOLDER_DESCRIPTION)
                .hidden(Constants.HIDDEN_FOLDER_HIDDEN_FLAG)
                .build();
    }

    @Override
    @NonNull
    public Boolean updateHidePanel(final Boolean hidePanel) {
        // Only hidePanel is set on the patch DTO. The event carries a findById re-read, and the
        // returned flag comes from the patch response.
        final InputPatchUserProfileDto inputPatchUserProfileDto =
                InputPatchUserProfileDto.builder().hidePanel(hidePanel).build();
        final OutputPatchUserProfileDto patchUserProfileDto =
                userProfileDmClient.patchUserProfile(inputPatchUserProfileDto);
        applicationEventPublisher.publishEvent(
                new UserProfileApplicationEvent(userProfileDmClient.findById(), MessagingEventType.UPDATED));
        return patchUserProfileDto.getHidePanel();
    }

    @Override
    @NonNull
    public OutputEndorsementAcknowledgementDto addEndorsement(
            final UUID profileId,
            final UUID expertiseId) {

        // The endorsement is stored first. The profile identified by profileId is then re-read,
        // both for the UPDATED event and to fill in the name and preferred username on the
        // endorsement payload.
        final OutputEndorsementAcknowledgementDto dto = userProfileDmClient.addEndorsement(profileId, expertiseId);

        final OutputUserProfileDto userProfileDto = userProfileDmClient.getById(profileId);

        applicationEventPublisher.publishEvent(new UserProfileApplicationEvent(userProfileDto,
                MessagingEventType.UPDATED));

        // Only the endorsed id from the acknowledgement is notified. Expertise details and the
        // timestamp come from that acknowledgement, not from the request arguments.
        UserProfileEndorsement userProfileEndorsement = UserProfileEndorsement.builder()
                .id(dto.getId())
                .name(userProfileDto.getFirstName() + " " + userProfileDto.getLastName())
                .title(userProfileDto.getPreferredUsername())
                .notifyUserIds(Set.of(dto.getEndorsedId()))
                .expertiseId(dto.getExpertiseId())
                .expertiseDisplayName(dto.getExpertiseDisplayName())
                .timestamp(dto.getCreationTime())
                .build();
        applicationEventPublisher.publishEvent(
                new UserProfileEndorsementApplicationEvent(userProfileEndorsement, MessagingEventType.ENDORSEMENT));

        return dto;
    }

    @Override
    @NonNull
    public void removeEndorsement(
            final UUID profileId,
            final UUID expertiseId) {
        // Removal publishes only a profile UPDATED event built from a fresh getById read; no
        // endorsement event is sent.
        userProfileDmClient.removeEndorsement(profileId, expertiseId);
        applicationEventPublisher.publishEvent(
                new UserProfileApplicationEvent(userProfileDmClient.getById(profileId), MessagingEventType.UPDATED));
    }
}
