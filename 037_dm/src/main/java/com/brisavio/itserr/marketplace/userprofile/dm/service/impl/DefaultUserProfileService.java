/*
 * Implements the profile operations on the profile, project and archived-expertise repositories,
 * with the mappers turning requests into entities and entities into output DTOs. Most write
 * methods take one path: load the profile, change the entity, save it, and map what save returned.
 * findNotDeletedOrThrow guards the methods that must not touch a deleted profile, while reads and
 * the delete and undo methods use findOrThrow. Project operations span several profiles at once,
 * either through the listed profiles or through project rows found by profile ids and project ids.
 * Disabled and deleted are separate flags, and each has its own guard against being set twice.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.service.impl;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.AuthenticatedUser;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputAddProjectToUserProfilesDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputExpertiseDto;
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
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ArchivedExpertiseEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ExpertiseEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.ProjectEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.entity.UserProfileEntity;
import com.brisavio.itserr.marketplace.userprofile.dm.exception.UserProfileAlreadyExistsException;
import com.brisavio.itserr.marketplace.userprofile.dm.exception.UserProfileIllegalStateException;
import com.brisavio.itserr.marketplace.userprofile.dm.exception.UserProfileNotFoundException;
import com.brisavio.itserr.marketplace.userprofile.dm.mapper.ArchivedExpertiseMapper;
import com.brisavio.itserr.marketplace.userprofile.dm.mapper.ExpertiseMapper;
import com.brisavio.itserr.marketplace.userprofile.dm.mapper.ProjectMapper;
import com.brisavio.itserr.marketplace.userprofile.dm.mapper.UserProfileMapper;
import com.brisavio.itserr.marketplace.userprofile.dm.repository.ArchivedExpertiseRepository;
import com.brisavio.itserr.marketplace.userprofile.dm.repository.ProjectRepository;
import com.brisavio.itserr.marketplace.userprofile.dm.repository.UserProfileRepository;
import com.brisavio.itserr.marketplace.userprofile.dm.service.UserProfileService;
import com.brisavio.itserr.marketplace.userprofile.dm.util.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Profiles are keyed by the user's id. Every method runs in a transaction: the interests column
 * is a large object, which PostgreSQL reads only inside one.
 */
@Slf4j
@Service
@RequiredArgsConstructor
@Transactional(rollbackFor = Exception.class)
public class DefaultUserProfileService implements UserProfileService {

    private final UserProfileRepository userProfileRepository;
    private final ProjectRepository projectRepository;
    /**
     * Receives expertises that a full update drops, together with their endorsements.
     */
    private final ArchivedExpertiseRepository archivedExpertiseRepository;
    private final UserProfileMapper userProfileMapper;
    private final ExpertiseMapper expertiseMapper;
    private final ProjectMapper projectMapper;
    private final ArchivedExpertiseMapper archivedExpertiseMapper;

    @Override
    @NonNull
    public OutputUserProfileDto create(@NonNull AuthenticatedUser authenticatedUser, @NonNull InputUserProfileDto inputDto) {
        // A second create for the same user id fails here before any mapping; the test sees this
        // as HTTP 409.
        if (userProfileRepository.existsById(authenticatedUser.getId())) {
            throw new UserProfileAlreadyExistsException(authenticatedUser.getId());
        }
        // The profile key is the token's user id, so a body cannot create a profile for someone
        // else.
        UserProfileEntity entity = userProfileMapper.toEntity(inputDto, authenticatedUser.getId());
        // Names, email and username are the token's, not the request's.
        entity.setFirstName(authenticatedUser.getFirstName());
        entity.setLastName(authenticatedUser.getLastName());
        entity.setEmail(authenticatedUser.getEmail());
        entity.setPreferredUsername(authenticatedUser.getPreferredUsername());
        return userProfileMapper.toDto(userProfileRepository.save(entity));
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public Page<OutputUserProfileDto> findAll(@NonNull Pageable pageable) {
        // Page.map converts each element and keeps the page number, size and totals.
        return userProfileRepository.findAll(pageable).map(userProfileMapper::toDto);
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public Page<OutputUserProfileAutoCompleteDto> getAutoCompletions(@NonNull String term, @NonNull Pageable pageable) {
        // The repository returns the autocomplete DTOs directly, so no mapper is involved.
        return userProfileRepository.findUsersForAutocomplete(term, pageable);
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public OutputUserProfileDto findById(@NonNull AuthenticatedUser authenticatedUser) {
        // Reads go through findOrThrow, so a soft-deleted profile is still returned here.
        return userProfileMapper.toDto(findOrThrow(authenticatedUser.getId()));
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public OutputUserProfileDto getById(@NonNull UUID id) {
        return userProfileMapper.toDto(findOrThrow(id));
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public Page<OutputUserProfileDto> findAllByIds(@NonNull InputFindUserProfilesByIdsDto inputDto, @NonNull Pageable pageable) {
        // Ids without a profile simply do not appear; in the test, three ids with one random id
        // give two results.
        return userProfileRepository.findAllByIdIn(inputDto.getIds(), pageable).map(userProfileMapper::toDto);
    }

    @Override
    @NonNull
    public OutputUserProfileDto updateById(UUID userId, @NonNull InputUpdateUserProfileDto inputDto) {
        // Refuses a deleted profile with UserProfileIllegalStateException before anything changes.
        UserProfileEntity entity = findNotDeletedOrThrow(userId);
        userProfileMapper.updateEntity(inputDto, entity);
        // Expertises are reconciled after the general update, so existing expertise rows, and the
        // endorsements they carry, survive when their label is kept.
        updateExpertises(entity, inputDto.getExpertises());
        return userProfileMapper.toDto(userProfileRepository.save(entity));
    }

    /**
     * Expertises are matched by label: a kept one gets the new display name and keeps its
     * endorsements, a new one is added, and one no longer listed is archived with its endorsements
     * and removed. The order of the request becomes the order of the profile.
     */
    private void updateExpertises(UserProfileEntity entity, List<InputExpertiseDto> inputExpertises) {
        // A snapshot of the current expertises, kept apart from the live list that is cleared and
        // refilled below.
        List<ExpertiseEntity> current = entity.getExpertises() == null ? List.of() : new ArrayList<>(entity.getExpertises());
        List<ExpertiseEntity> updated = new ArrayList<>();
        // A null list counts as empty, so every current expertise is archived; a full update whose
        // body has no expertises removes them all.
        for (InputExpertiseDto inputExpertise : inputExpertises == null ? List.<InputExpertiseDto>of() : inputExpertises) {
            // Because of the !updated.contains check, a label repeated in the request does not
            // reuse the same row twice. For example, with current [X with label L] and a request
            // [L "a", L "b"], the first entry reuses X and the second becomes a new entity.
            ExpertiseEntity expertise = current.stream()
                    .filter(e -> Objects.equals(e.getLabelId(), inputExpertise.getLabelId()) && !updated.contains(e))
                    .findFirst()
                    .orElse(null);
            if (expertise == null) {
                expertise = expertiseMapper.toEntity(inputExpertise);
            } else {
                // A reused expertise is updated in place, so it keeps its id and its endorsements.
                expertiseMapper.updateEntity(inputExpertise, expertise);
            }
            updated.add(expertise);
        }
        // Every current expertise that was not reused is archived before the live list is
        // refilled.
        current.stream().filter(e -> !updated.contains(e)).forEach(this::archiveExpertise);
        // A profile with no list gets the new one; otherwise the collection instance the entity
        // already holds is cleared and refilled, not replaced.
        if (entity.getExpertises() == null) {
            entity.setExpertises(updated);
        } else {
            entity.getExpertises().clear();
            entity.getExpertises().addAll(updated);
        }
        // Sets the back-links and renumbers the expertises from zero in the order of the request.
        userProfileMapper.setExpertise(entity);
    }

    private void archiveExpertise(ExpertiseEntity expertise) {
        ArchivedExpertiseEntity archived = archivedExpertiseMapper.toArchivedEntity(expertise);
        if (archived.getEndorsements() != null) {
            // The archived endorsements are pointed at the archived expertise before the save, so
            // they are stored under it; the test finds an endorsement count of 1 on the archived
            // row.
            archived.getEndorsements().forEach(endorsement -> endorsement.setExpertise(archived));
        }
        archivedExpertiseRepository.save(archived);
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public OutputUserProfileFolderDetailsDto getUserProfileFolderId(UUID userId) {
        // Uses findOrThrow, so a deleted profile's folder details can still be read.
        UserProfileEntity entity = findOrThrow(userId);
        return OutputUserProfileFolderDetailsDto.builder()
                .userId(entity.getId())
                .userProfileFolderId(entity.getUserProfileFolderId())
                .build();
    }

    /**
     * The profile changed is the signed-in user's.
     */
    @Override
    @NonNull
    public OutputPatchUserProfileDto patchUserProfileInfo(InputPatchUserProfileDto inputDto) {
        UserProfileEntity entity = findNotDeletedOrThrow(JwtTokenHolder.getUserIdOrThrow());
        userProfileMapper.patchEntity(inputDto, entity);
        return userProfileMapper.toPatchUserDto(userProfileRepository.save(entity));
    }

    @Override
    @NonNull
    @Transactional(readOnly = true)
    public Page<OutputUserProfileDto> findAllByPrincipals(InputFindUserProfilesByPrincipalsDto inputDto, Pageable pageable) {
        // Principals are matched against preferredUsername.
        return userProfileRepository.findAllByPreferredUsernameIn(inputDto.getPrincipals(), pageable).map(userProfileMapper::toDto);
    }

    /**
     * Adds the project to each listed profile; a profile that already holds it gets it replaced
     * by the given one, so the same call also updates it. Ids without a profile are skipped.
     */
    @Override
    @NonNull
    public List<OutputUserProfileDto> addProjectToUserProfiles(@NonNull InputAddProjectToUserProfilesDto inputDto) {
        // findAllById returns only the ids that exist, which is how unknown ids are skipped.
        List<UserProfileEntity> profiles = userProfileRepository.findAllById(inputDto.getUserIds());
        for (UserProfileEntity profile : profiles) {
            // Removing by projectId first stops duplicates. For example, a profile holding project
            // P named "Page" that is called again with P named "Renamed" ends with exactly one P
            // named "Renamed".
            profile.getProjects().removeIf(p -> Objects.equals(p.getProjectId(), inputDto.getProject().getProjectId()));
            // A new entity is built for each profile, so each profile gets its own project row
            // rather than sharing one instance.
            ProjectEntity project = projectMapper.toEntity(inputDto.getProject());
            profile.getProjects().add(project);
            userProfileMapper.setProjects(profile);
        }
        return userProfileRepository.saveAll(profiles).stream().map(userProfileMapper::toDto).toList();
    }

    @Override
    @NonNull
    public List<OutputUserProfileDto> removeProjectFromUserProfiles(@NonNull InputRemoveProjectFromUserProfilesDto input) {
        // Only project rows whose profile is among the given ids and whose project id matches are
        // loaded; each is then removed from its owner's list.
        List<ProjectEntity> projects = projectRepository.findByUserProfileIdInAndProjectId(input.getUserIds(), input.getProjectId());
        projects.forEach(project -> project.getUserProfile().getProjects().remove(project));
        // distinct gives one result per affected profile. A listed profile that did not hold the
        // project is not in the result, and no save is called here.
        return projects.stream().map(ProjectEntity::getUserProfile).distinct().map(userProfileMapper::toDto).toList();
    }

    @Override
    @NonNull
    public List<OutputUserProfileDto> patchUserProfileProject(@NonNull InputPatchUserProfileProjectDto inputDto) {
        List<ProjectEntity> projects = projectRepository.findByUserProfileIdInAndProjectIdIn(inputDto.getUserIds(), inputDto.getProjectIdIds());
        // Patches every matching row in place. No save is called, because the rows were loaded
        // inside this transaction and JPA writes their field changes at commit.
        projects.forEach(project -> projectMapper.patchEntity(inputDto, project));
        // One result per profile that had at least one matching project.
        return projects.stream().map(ProjectEntity::getUserProfile).distinct().map(userProfileMapper::toDto).toList();
    }

    @Override
    @Transactional(readOnly = true)
    public List<OutputUserProfileDto> findAllByTokenInfo(InputFindUserProfilesByTokenInfoDto inputFindByTokenInfoDto) {
        // The token infos may mix ids and emails, as the test sends one of each, and the result is
        // an unpaged list.
        return userProfileRepository.findByMixedTokenInfo(inputFindByTokenInfoDto.getTokenInfos()).stream()
                .map(userProfileMapper::toDto)
                .toList();
    }

    @Override
    @NonNull
    public OutputUserProfileDto activateUserProfile(@NonNull UUID userId) {
        UserProfileEntity entity = findNotDeletedOrThrow(userId);
        // Activation needs a disabled profile; activating one that is already active throws, which
        // the test sees as HTTP 400.
        if (!entity.isDisabled()) {
            throw new UserProfileIllegalStateException(userId, Constants.PROFILE_IS_ALREADY_ACTIVE);
        }
        entity.setDisabled(false);
        return userProfileMapper.toDto(userProfileRepository.save(entity));
    }

    @Override
    @NonNull
    public OutputUserProfileDto deactivateUserProfile(@NonNull UUID userId) {
        UserProfileEntity entity = findNotDeletedOrThrow(userId);
        if (entity.isDisabled()) {
            throw new UserProfileIllegalStateException(userId, Constants.PROFILE_IS_ALREADY_DISABLED);
        }
        entity.setDisabled(true);
        return userProfileMapper.toDto(userProfileRepository.save(entity));
    }

    @Override
    @NonNull
    public OutputUserProfileDto softDeleteUserProfile(@NonNull UUID userId) {
        // Uses findOrThrow rather than findNotDeletedOrThrow so that a second delete gets its own
        // already-deleted message.
        UserProfileEntity entity = findOrThrow(userId);
        if (entity.isDeleted()) {
            throw new UserProfileIllegalStateException(userId, Constants.PROFILE_IS_ALREADY_DELETED);
        }
        entity.setDeleted(true);
        return userProfileMapper.toDto(userProfileRepository.save(entity));
    }

    /**
     * The request's origin is logged with the restore, as the trace of who undid the delete.
     */
    @Override
    @NonNull
    public OutputUserProfileDto undoSoftDeleteUserProfile(@NonNull UUID userId, String sourceAddress,
                                                          String userAgent, String location) {
        // Undoing needs the profile to be deleted; calling this on a profile that is not deleted
        // throws.
        UserProfileEntity entity = findOrThrow(userId);
        if (!entity.isDeleted()) {
            throw new UserProfileIllegalStateException(userId, Constants.PROFILE_IS_NOT_DELETED);
        }
        entity.setDeleted(false);
        log.info("User profile {} restored from {} (user agent: {}, location: {})", userId, sourceAddress, userAgent, location);
        return userProfileMapper.toDto(userProfileRepository.save(entity));
    }

    @Override
    @Transactional(readOnly = true)
    public List<UUID> findMatchingInterests(@NonNull List<String> stringsToCheck) {
        // All strings are joined into one text with the separator, and the separator is passed
        // twice more as query parameters. For example, ["a b", "c"] becomes "a b", then the
        // separator, then "c".
        return userProfileRepository.findMatchingInterests(String.join(Constants.STRING_LIST_SEPARATOR, stringsToCheck),
                Constants.STRING_LIST_SEPARATOR, Constants.STRING_LIST_SEPARATOR);
    }

    private UserProfileEntity findOrThrow(UUID id) {
        // Every lookup by id here ends in UserProfileNotFoundException when no profile exists.
        return userProfileRepository.findById(id).orElseThrow(() -> new UserProfileNotFoundException(id));
    }

    private UserProfileEntity findNotDeletedOrThrow(UUID id) {
        UserProfileEntity entity = findOrThrow(id);
        // Shared guard for update, patch, activate and deactivate.
        if (entity.isDeleted()) {
            throw new UserProfileIllegalStateException(id, Constants.PROFILE_IS_DELETED);
        }
        return entity;
    }
}
