/*
 * Runs the institutional page workflow: creation, member and public lookups and searches, updates,
 * deletion, folder moves, moderation decisions and update locking. Each operation follows one
 * sequence: check the caller's role through MemberHelper, load the entity through
 * InstitutionalPageHelper, pass it through the moderation handler, apply changes with
 * EntityBuilder, save, and map the result with DtoBuilder. Writing methods run in one transaction
 * that rolls back on any exception, so a check that throws late also undoes earlier saves in the
 * same call. The updateLockedBy field is shared state between requestUpdate, cancelUpdate, update
 * and delete: it records which user holds the edit lock on the latest entity.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.service.impl;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.component.ArchiveHelper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.component.DtoBuilder;
import com.brisavio.itserr.marketplace.institutionalpage.dm.component.EntityBuilder;
import com.brisavio.itserr.marketplace.institutionalpage.dm.component.InstitutionalPageHelper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.component.InstitutionalPageModerationHandler;
import com.brisavio.itserr.marketplace.institutionalpage.dm.component.MemberHelper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputCreateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputPatchIPModerationRequestDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchForMemberInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchModerationInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchPublishedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputUpdateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputModerationDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputRequestUpdateDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.InstitutionalPageEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.InstitutionalPageView;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.ModerationOperationType;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.ModerationStatus;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.OutputProjection;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.InstitutionalPageHasChildrenException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.InvalidModerationStatusException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.NotInstitutionalPageWPLeaderException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.UpdateLockedException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.model.SearchForMemberInstitutionalPageModel;
import com.brisavio.itserr.marketplace.institutionalpage.dm.model.SearchInstitutionalPageModel;
import com.brisavio.itserr.marketplace.institutionalpage.dm.service.InstitutionalPageService;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service whose collaborators come in through the Lombok-generated constructor over the
 * final fields. It holds no mutable state of its own, so every call depends only on its arguments
 * and the database.
 */
@RequiredArgsConstructor
@Slf4j
@Service
public class DefaultInstitutionalPageService implements InstitutionalPageService {

  /**
   * Turns an entity into the state its next moderation step needs (create, update, request,
   * approve, reject, immediate deletion) and returns the entity to keep working with.
   */
  private final InstitutionalPageModerationHandler institutionalPageModerationHandler;
  /**
   * Data access for pages: retrieval by view, member, status or hierarchy, plus save and delete.
   */
  private final InstitutionalPageHelper institutionalPageHelper;
  /**
   * Role and WP Leader checks for the calling user; the verify methods throw instead of returning
   * a flag.
   */
  private final MemberHelper memberHelper;
  /**
   * Writes an archived copy of a page; it is called just before every hard delete.
   */
  private final ArchiveHelper archiveHelper;
  private final EntityBuilder entityBuilder;
  /**
   * Maps entities to output DTOs and search inputs to filter models, honouring the projection and
   * the associations to load.
   */
  private final DtoBuilder dtoBuilder;

  /**
   * The WP Leader check and the parent lookup run only when a parent id is given, so a root page
   * can be created without any membership check here.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputInstitutionalPageDto createInstitutionalPage(
      @NonNull UUID userId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputCreateInstitutionalPageDto inputCreateInstitutionalPageDto) {

    // A null parent id means a root page, and parentInstitutionalPageEntity stays null when passed
    // to the builder.
    UUID parentInstitutionalPageId = inputCreateInstitutionalPageDto.getParentInstitutionalPageId();
    InstitutionalPageEntity parentInstitutionalPageEntity = null;
    if (parentInstitutionalPageId != null) {
      // verify member is WP Leader of the parent
      memberHelper.verifyWpLeaderOrThrow(userId, parentInstitutionalPageId);
      // The parent is loaded as the original record rather than the latest one, so the new child
      // is built against the original parent.
      parentInstitutionalPageEntity = institutionalPageHelper.retrieveOriginalForMemberById(userId,
          parentInstitutionalPageId);
    }

    // transform InputCreateInstitutionalPageDto to InstitutionalPageEntity
     InstitutionalPageEntity institutionalPageEntity = entityBuilder.buildInstitutionalPage(userId, parentInstitutionalPageEntity, inputCreateInstitutionalPageDto);

    // send to moderation
    institutionalPageEntity = institutionalPageModerationHandler.create(institutionalPageEntity);

    // save institutional page
    InstitutionalPageEntity savedInstitutionalPageEntity = institutionalPageHelper.save(userId, institutionalPageEntity);

    // map to OutputInstitutionalPageDto
    return dtoBuilder.mapEntityToDto(
        userId, savedInstitutionalPageEntity, outputProjection, associationsToLoad);
  }

  /**
   * Read-only transaction. The flag includePublishedAndNotMember is passed to the helper, which
   * decides whether published pages the user does not belong to are added to the member's pages.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
  public Page<OutputInstitutionalPageDto> findAllInstitutionalPages(
      @NonNull UUID userId,
      @NonNull InstitutionalPageView view,
      boolean includePublishedAndNotMember,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull Pageable pageable) {

    // retrieve all by view for member
    Page<InstitutionalPageEntity> institutionalPageEntityPage = institutionalPageHelper.retrieveAllByViewForMember(
        userId, view, includePublishedAndNotMember, pageable);

    // map to Page<OutputInstitutionalPageDto>
    return dtoBuilder.mapEntitiesToDtos(
        userId, institutionalPageEntityPage, outputProjection, associationsToLoad);
  }

  /**
   * Same as findAllInstitutionalPages but with search filters, and it has no
   * includePublishedAndNotMember flag to widen the result.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
  public Page<OutputInstitutionalPageDto> searchInstitutionalPages(
      @NonNull UUID userId,
      @NonNull InstitutionalPageView view,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull Pageable pageable,
      @NonNull InputSearchForMemberInstitutionalPageDto inputSearchForMemberInstitutionalPageDto) {

    // retrieve all by view for member
    SearchForMemberInstitutionalPageModel searchForMemberInstitutionalPageModel = dtoBuilder.toFilters(inputSearchForMemberInstitutionalPageDto);
    // The filter model built by DtoBuilder is applied together with the view and paging in a
    // single helper query.
    Page<InstitutionalPageEntity> institutionalPageEntityPage = institutionalPageHelper.retrieveAllByViewForMemberWithFilter(
        userId, view, pageable, searchForMemberInstitutionalPageModel);

    // map to Page<OutputInstitutionalPageDto>
    return dtoBuilder.mapEntitiesToDtos(
        userId, institutionalPageEntityPage, outputProjection, associationsToLoad);
  }

  /**
   * Fetches one page by the same view rules as the list endpoint. The helper is responsible for
   * throwing when the page is not visible to the user.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
  public OutputInstitutionalPageDto findInstitutionalPageById(
      @NonNull UUID userId,
      @NonNull UUID institutionalPageId,
      @NonNull InstitutionalPageView view,
      boolean includePublishedAndNotMember,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad) {

    // retrieve entity from institutionalPageId
    InstitutionalPageEntity institutionalPageEntity = institutionalPageHelper.retrieveByViewForMemberById(
        userId, institutionalPageId, view, includePublishedAndNotMember);

    // map to OutputInstitutionalPageDto
    return dtoBuilder.mapEntityToDto(
        userId, institutionalPageEntity, outputProjection, associationsToLoad);
  }

  /**
   * The order is: WP Leader check, load latest, maintainer check, moderation update, field copy,
   * lock check, lock release, save. Any exception in this chain rolls the whole call back.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputInstitutionalPageDto updateInstitutionalPageById(
      @NonNull UUID userId,
      @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputUpdateInstitutionalPageDto inputUpdateInstitutionalPageDto) {

    // verify member is WP Leader
    memberHelper.verifyWpLeaderOrThrow(userId, institutionalPageId);

    // retrieve entity from institutionalPageId
    InstitutionalPageEntity retrievedInstitutionalPageEntity = institutionalPageHelper.retrieveLatestForMemberById(
        userId, institutionalPageId);

    // A null maintainer means the maintainer is left unchanged and no extra check is made.
    UUID maintainer = inputUpdateInstitutionalPageDto.getMaintainer();
    if (maintainer != null) {
      // The proposed maintainer must itself be a WP Leader of the page being edited. Otherwise the
      // update stops before the moderation handler runs.
      boolean maintainerIsWPLeader = memberHelper.isWpLeader(maintainer, retrievedInstitutionalPageEntity);
      if (!maintainerIsWPLeader) {
        throw new NotInstitutionalPageWPLeaderException(maintainer, institutionalPageId);
      }
    }

    // handle updates and moderation
    InstitutionalPageEntity institutionalPageEntity = institutionalPageModerationHandler.update(
        userId, institutionalPageId, retrievedInstitutionalPageEntity);

    // update entity with inputUpdateInstitutionalPageDto
    entityBuilder.updateEntity(institutionalPageEntity, inputUpdateInstitutionalPageDto);

    // verify institutional page update is locked by user
    UUID updateLockedBy = institutionalPageEntity.getUpdateLockedBy();
    // Passes when nobody holds the lock or the caller holds it. For example, lock held by user A
    // and caller B leads to UpdateLockedException; caller A or no lock leads to the lock being
    // cleared and the entity saved.
    if (updateLockedBy != null && !updateLockedBy.equals(userId)) {
      throw new UpdateLockedException(institutionalPageId, updateLockedBy);
    }

    // release update lock after operation
    institutionalPageEntity.setUpdateLockedBy(null);

    // save institutional page
    InstitutionalPageEntity savedInstitutionalPageEntity = institutionalPageHelper.save(userId, institutionalPageEntity);

    // map to OutputInstitutionalPageDto
    return dtoBuilder.mapEntityToDto(
        userId, savedInstitutionalPageEntity, outputProjection, associationsToLoad);
  }

  /**
   * Two paths. A caller with the IP delete role hard-deletes the latest entity at once, after
   * archiving it. Any other caller must be a WP Leader, and the page is only marked toDelete and
   * saved, so the removal waits for a moderator. Both paths refuse pages that still have children.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputInstitutionalPageDto deleteInstitutionalPageById(
      @NonNull UUID userId, @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad) {

    // initialize returned instance
    OutputInstitutionalPageDto outputInstitutionalPageDto;

    // if member has IP DELETE role, it may bypass moderation
    if (memberHelper.hasIPDeleteRole()) {

      // retrieve entity from institutionalPageId
      InstitutionalPageEntity retrievedInstitutionalPageEntity = institutionalPageHelper.retrieveLatestById(institutionalPageId);

      // if there are any children, throw exception
      verifyNoChildrenOrThrow(institutionalPageId, retrievedInstitutionalPageEntity);

      // marks the entity to be deleted without moderation
      InstitutionalPageEntity institutionalPageEntity = institutionalPageModerationHandler.prepareForImmediateDeletion(
          retrievedInstitutionalPageEntity);

      // map to OutputInstitutionalPageDto
      outputInstitutionalPageDto = dtoBuilder.mapEntityToDto(
          userId, institutionalPageEntity, outputProjection, associationsToLoad);

      // persist archived copy
      archiveHelper.persistArchivedCopy(institutionalPageEntity);

      // delete entity from database
      institutionalPageHelper.delete(institutionalPageEntity);
    } else {
      // verify member is WP Leader
      memberHelper.verifyWpLeaderOrThrow(userId, institutionalPageId);

      // retrieve entity from institutionalPageId
      InstitutionalPageEntity retrievedInstitutionalPageEntity = institutionalPageHelper.retrieveLatestForMemberById(
          userId, institutionalPageId);

      // if there are any children, throw exception
      verifyNoChildrenOrThrow(institutionalPageId, retrievedInstitutionalPageEntity);

      // handle updates and moderation
      InstitutionalPageEntity institutionalPageEntity = institutionalPageModerationHandler.update(
          userId, institutionalPageId, retrievedInstitutionalPageEntity);

      // mark institutionalPageEntity to toDelete
      institutionalPageEntity.setToDelete(true);

      // verify institutional page update is locked by user
      UUID updateLockedBy = institutionalPageEntity.getUpdateLockedBy();
      // Same lock rule as in the update. It runs after setToDelete, and a throw here rolls back
      // the flag and everything the moderation handler did in this transaction.
      if (updateLockedBy != null && !updateLockedBy.equals(userId)) {
        throw new UpdateLockedException(institutionalPageId, updateLockedBy);
      }

      // release update lock after operation
      institutionalPageEntity.setUpdateLockedBy(null);

      // save institutional page
      InstitutionalPageEntity updatedInstitutionalPageEntity = institutionalPageHelper.save(userId, institutionalPageEntity);

      // map to OutputInstitutionalPageDto
      outputInstitutionalPageDto = dtoBuilder.mapEntityToDto(
          userId, updatedInstitutionalPageEntity, outputProjection, associationsToLoad);
    }

    // return
    return outputInstitutionalPageDto;
  }

  /**
   * Returns the hierarchy below a root as a page of original records, scoped to what the helper
   * lets this member see.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
  public Page<OutputInstitutionalPageDto> findInstitutionalPagesHierarchyByRootId(
      @NonNull UUID userId,
      @NonNull UUID rootInstitutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull Pageable pageable) {

    // retrieve hierarchy from rootInstitutionalPageId
    Page<InstitutionalPageEntity> institutionalPageEntityPage = institutionalPageHelper.retrieveAllOriginalInHierarchyForMemberByRootId(
        userId, pageable, rootInstitutionalPageId);

    // map to Page<OutputInstitutionalPageDto>
    return dtoBuilder.mapEntitiesToDtos(
        userId, institutionalPageEntityPage, outputProjection, associationsToLoad);
  }

  /**
   * Moves a page to another workspace folder. The new folder id is written on the latest record
   * and, when that record points to an original, on the original too.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputInstitutionalPageDto updateFolderId(
      @NonNull UUID userId,
      @NonNull UUID institutionalPageId, @NonNull UUID newFolderId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad) {

    // Loaded by id alone, without a member-scoped lookup; no role check is made in this method.
    InstitutionalPageEntity latestInstitutionalPageEntity = institutionalPageHelper.retrieveLatestById(
        institutionalPageId);

    // set the entity folder id
    latestInstitutionalPageEntity.setWorkspaceFolderId(newFolderId);

    // save to database
    InstitutionalPageEntity savedInstitutionalPageEntity = institutionalPageHelper.save(
        userId, latestInstitutionalPageEntity);

    // A non-null original id means the latest record is a working copy. The original is updated as
    // well and becomes the returned entity. Example: latest L with original O leads to both being
    // saved and O being mapped; a record with no original id leads to only L being saved and
    // mapped.
    if (latestInstitutionalPageEntity.getOriginalInstitutionalPageId() != null) {

      // retrieve original entity from instance
      InstitutionalPageEntity originalInstitutionalPageEntity = institutionalPageHelper.retrieveOriginalInstitutionalPage(
          latestInstitutionalPageEntity);

      // set the entity folder id
      originalInstitutionalPageEntity.setWorkspaceFolderId(newFolderId);

      // save to database
      savedInstitutionalPageEntity = institutionalPageHelper.save(userId, originalInstitutionalPageEntity);
    }

    // map to OutputInstitutionalPageDto
    return dtoBuilder.mapEntityToDto(
        userId, savedInstitutionalPageEntity, outputProjection, associationsToLoad);
  }

  /**
   * Public listing: the user id passed to the mapper is null because no caller identity exists on
   * this path.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
  public Page<OutputInstitutionalPageDto> findAllPublishedInstitutionalPages(
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull Pageable pageable) {

    // retrieve all published
    Page<InstitutionalPageEntity> institutionalPageEntityPage = institutionalPageHelper.retrieveAllPublished(pageable);

    // map and return
    return dtoBuilder.mapEntitiesToDtos(
        null, institutionalPageEntityPage, outputProjection, associationsToLoad);
  }

    /**
     * Public search: the DTO is turned into a filter model, and only approved pages that match are
     * returned, mapped with no user id.
     */
    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public Page<OutputInstitutionalPageDto> searchPublishedInstitutionalPages(
            @NonNull OutputProjection outputProjection,
            @NonNull Set<String> associationsToLoad,
            @NonNull Pageable pageable,
            @NonNull InputSearchPublishedInstitutionalPageDto inputSearchPublishedInstitutionalPageDto) {

        // retrieve all approved with searching criteria specified
        SearchInstitutionalPageModel searchInstitutionalPageModel = dtoBuilder.toFilters(inputSearchPublishedInstitutionalPageDto);
        // The query is for approved pages, while the unfiltered listing above uses
        // retrieveAllPublished; the two helper queries are not interchangeable.
        Page<InstitutionalPageEntity> institutionalPageEntityPage = institutionalPageHelper.retrieveAllApprovedWithFilter(pageable, searchInstitutionalPageModel);

        // map and return
        return dtoBuilder.mapEntitiesToDtos(
                null, institutionalPageEntityPage, outputProjection, associationsToLoad);
    }

  /**
   * Public lookup of a single published page, mapped without a user id.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
  public OutputInstitutionalPageDto findPublishedInstitutionalPageById(
      @NonNull UUID institutionalPageId, @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad) {

    // retrieve entity from institutionalPageId
    InstitutionalPageEntity institutionalPageEntity = institutionalPageHelper.retrievePublishedById(
        institutionalPageId);

    // map to OutputInstitutionalPageDto
    return dtoBuilder.mapEntityToDto(
        null, institutionalPageEntity, outputProjection, associationsToLoad);
  }

  /**
   * Moderation queue listing of pending or rejected pages. No role is checked in this method.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
  public Page<OutputInstitutionalPageDto> findAllModerationInstitutionalPages(
      @NonNull UUID userId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull Pageable pageable) {

    // retrieve all pending or rejected
    Page<InstitutionalPageEntity> institutionalPageEntityPage = institutionalPageHelper.retrieveAllPendingOrRejected(pageable);

    // map and return
    return dtoBuilder.mapEntitiesToDtos(
        userId, institutionalPageEntityPage, outputProjection, associationsToLoad);
  }

    /**
     * Filtered moderation queue; the requested moderation status is passed to the helper
     * separately from the other filters.
     */
    @Override
    @NonNull
    @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
    public Page<OutputInstitutionalPageDto> searchModerationInstitutionalPages(
            @NonNull UUID userId,
            @NonNull OutputProjection outputProjection,
            @NonNull Set<String> associationsToLoad,
            @NonNull Pageable pageable,
            @NonNull InputSearchModerationInstitutionalPageDto inputSearchModerationInstitutionalPageDto) {

        // retrieve all pending or rejected filtered with parameters
        SearchInstitutionalPageModel searchInstitutionalPageModel = dtoBuilder.toFilters(inputSearchModerationInstitutionalPageDto);
        // getModerationStatus comes straight from the input DTO, so the status filter is chosen by
        // the caller, while the helper limits results to pending or rejected pages.
        Page<InstitutionalPageEntity> institutionalPageEntityPage = institutionalPageHelper.retrieveAllPendingOrRejectedWithFilter(pageable, searchInstitutionalPageModel, inputSearchModerationInstitutionalPageDto.getModerationStatus());

        // map and return
        return dtoBuilder.mapEntitiesToDtos(
                userId, institutionalPageEntityPage, outputProjection, associationsToLoad);
    }

  /**
   * Loads one page from the moderation queue; the helper handles pages that are neither pending
   * nor rejected.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, readOnly = true, noRollbackFor = Exception.class)
  public OutputInstitutionalPageDto findModerationInstitutionalPageById(
      @NonNull UUID userId, @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad) {

    // retrieve entity from institutionalPageId
    InstitutionalPageEntity institutionalPageEntity = institutionalPageHelper.retrievePendingOrRejectedById(
        institutionalPageId);

    // map to OutputInstitutionalPageDto
    return dtoBuilder.mapEntityToDto(
        userId, institutionalPageEntity, outputProjection, associationsToLoad);
  }

  /**
   * Moderator decision on the latest version of a page. It needs the moderate role, plus the
   * delete role when the page is marked for deletion. The operation label is computed before
   * approve or reject runs. An approved deletion archives and then deletes the row; every other
   * outcome is saved. The response pairs that label with the mapped page.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputModerationDto acceptOrRejectPendingInstitutionalPage(
      @NonNull UUID userId, @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection, @NonNull Set<String> associationsToLoad,
      @NonNull InputPatchIPModerationRequestDto inputPatchIPModerationRequestDto) {

    // verify IP_MODERATE role
    memberHelper.verifyIPModerateRoleOrThrow();

    // retrieve latest from database
    InstitutionalPageEntity institutionalPageEntity = institutionalPageHelper.retrieveLatestById(
        institutionalPageId);

    // if entity is marked to be deleted verify it has IP_DELETE role
    if (institutionalPageEntity.isToDelete()) {
      // A moderator without the delete role cannot act on a deletion request at all, either to
      // approve or to reject it.
      memberHelper.verifyIPDeleteRoleOrThrow();
    }

    // initialize returned instance
    InstitutionalPageEntity savedInstitutionalPageEntity;

    // take operationType
    ModerationOperationType operationType = getModerationOperationType(institutionalPageEntity);

    // handle approval or rejection
    if (inputPatchIPModerationRequestDto.getApproved()) {

      // approve pending entity
      institutionalPageEntity = institutionalPageModerationHandler.approve(
          institutionalPageId, institutionalPageEntity);

      // toDelete is read again after approve because the handler returns the entity to use. An
      // approved deletion is archived before the row is removed.
      if (institutionalPageEntity.isToDelete()) {
        // persist archived copy
        archiveHelper.persistArchivedCopy(institutionalPageEntity);

        // delete entity from database
        institutionalPageHelper.delete(institutionalPageEntity);

        // The deleted entity is returned as it is in memory, so the response still describes the
        // page that was just removed.
        savedInstitutionalPageEntity = institutionalPageEntity;
      } else {
        // save institutional page
        savedInstitutionalPageEntity = institutionalPageHelper.save(userId,
            institutionalPageEntity);
      }
    } else {

      // reject pending entity
      institutionalPageEntity = institutionalPageModerationHandler.reject(
          institutionalPageId, institutionalPageEntity,
          inputPatchIPModerationRequestDto.getMessage());

      // save institutional page
      savedInstitutionalPageEntity = institutionalPageHelper.save(userId,
          institutionalPageEntity);
    }

    // map to OutputInstitutionalPageDto
    OutputInstitutionalPageDto outputInstitutionalPageDto = dtoBuilder.mapEntityToDto(
        userId, savedInstitutionalPageEntity, outputProjection, associationsToLoad);

    // return
    return OutputModerationDto.builder()
        .operationType(operationType.getLabel())
        .institutionalPage(outputInstitutionalPageDto)
        .build();
  }

  /**
   * A WP Leader submits the latest version for moderation; the handler decides the new state and
   * the result is saved.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputInstitutionalPageDto requestModerationInstitutionalPage(
      @NonNull UUID userId, @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection, @NonNull Set<String> associationsToLoad) {

    // verify member is WP Leader
    memberHelper.verifyWpLeaderOrThrow(userId, institutionalPageId);

    // retrieve entity from institutionalPageId
    InstitutionalPageEntity retrievedInstitutionalPageEntity = institutionalPageHelper.retrieveLatestForMemberById(
        userId, institutionalPageId);

    // send to moderation
    InstitutionalPageEntity institutionalPageEntity = institutionalPageModerationHandler.requestModeration(
        retrievedInstitutionalPageEntity);

    // save institutional page
    InstitutionalPageEntity savedInstitutionalPageEntity = institutionalPageHelper.save(
        userId, institutionalPageEntity);

    // map to OutputInstitutionalPageDto
    return dtoBuilder.mapEntityToDto(
        userId, savedInstitutionalPageEntity, outputProjection, associationsToLoad);
  }

  /**
   * Marks a page as published after the same leader check and moderation update as an edit. Unlike
   * the update and delete methods, it does not check or clear the update lock.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputInstitutionalPageDto requestPublicationInstitutionalPage(
      @NonNull UUID userId, @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection, @NonNull Set<String> associationsToLoad) {

    // verify member is WP Leader
    memberHelper.verifyWpLeaderOrThrow(userId, institutionalPageId);

    // retrieve entity from institutionalPageId
    InstitutionalPageEntity retrievedInstitutionalPageEntity = institutionalPageHelper.retrieveLatestForMemberById(
        userId, institutionalPageId);

    // handle updates and moderation
    InstitutionalPageEntity institutionalPageEntity = institutionalPageModerationHandler.update(
        userId, institutionalPageId, retrievedInstitutionalPageEntity);

    // update publication status
    institutionalPageEntity.setPublished(true);

    // save institutional page
    InstitutionalPageEntity savedInstitutionalPageEntity = institutionalPageHelper.save(userId, institutionalPageEntity);

    // map to OutputInstitutionalPageDto
    return dtoBuilder.mapEntityToDto(
        userId, savedInstitutionalPageEntity, outputProjection, associationsToLoad);
  }

  /**
   * Tries to take the edit lock for the caller and reports who holds it. A pending page cannot be
   * locked. The lock is set and saved only when it is free, so an existing holder is never
   * replaced.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputRequestUpdateDto requestUpdateInstitutionalPageById(
      @NonNull UUID userId, @NonNull UUID institutionalPageId) {

    // verify member is WP Leader
    memberHelper.verifyWpLeaderOrThrow(userId, institutionalPageId);

    // retrieve entity from institutionalPageId
    InstitutionalPageEntity institutionalPageEntity = institutionalPageHelper.retrieveLatestForMemberById(
        userId, institutionalPageId);

    // verify moderationStatus is not pending
    if (institutionalPageEntity.getModerationStatus().equals(ModerationStatus.PENDING)){
      // A page waiting for moderation cannot be locked for editing.
      throw new InvalidModerationStatusException(institutionalPageId, institutionalPageEntity.getModerationStatus());
    }

    // set update locked by current user if not present
    if (institutionalPageEntity.getUpdateLockedBy() == null) {
      // The lock is taken only when it is free; a lock held by another user is left as it is.
      institutionalPageEntity.setUpdateLockedBy(userId);
      // The saved entity replaces the local variable, so the check below reads the persisted lock
      // holder.
      institutionalPageEntity = institutionalPageHelper.save(userId, institutionalPageEntity);
    }

    // initialize updateLockObtained flag
    boolean updateLockObtained = institutionalPageEntity.getUpdateLockedBy().equals(userId);

    // return
    return OutputRequestUpdateDto.builder()
        .updateLockObtained(updateLockObtained)
        .updateLockedBy(institutionalPageEntity.getUpdateLockedBy())
        .build();
  }

  /**
   * Releases the lock only for its holder. Any other caller, and any call when no lock is held,
   * ends in UpdateLockedException.
   */
  @Override
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public void cancelUpdateInstitutionalPageById(
      @NonNull UUID userId, @NonNull UUID institutionalPageId) {

    // verify member is WP Leader
    memberHelper.verifyWpLeaderOrThrow(userId, institutionalPageId);

    // retrieve entity from institutionalPageId
    InstitutionalPageEntity institutionalPageEntity = institutionalPageHelper.retrieveLatestForMemberById(
        userId, institutionalPageId);

    // verify requesting user is same as the one who locked
    if (userId.equals(institutionalPageEntity.getUpdateLockedBy())) {
      // Clearing and saving commits the release; the early return skips the exception below.
      institutionalPageEntity.setUpdateLockedBy(null);
      institutionalPageHelper.save(userId, institutionalPageEntity);
      return;
    }
    // Reached when the lock belongs to someone else or is null. In the null case the exception
    // carries a null holder.
    throw new UpdateLockedException(
        institutionalPageId, institutionalPageEntity.getUpdateLockedBy());
  }

  /**
   * Shared by both delete paths, so a page with children is never deleted or marked for deletion.
   */
  private void verifyNoChildrenOrThrow(UUID institutionalPageId,
      InstitutionalPageEntity retrievedInstitutionalPageEntity) {
    // Only original child records count; their ids are collected into a set for the error.
    Set<UUID> childInstitutionalPageIds = institutionalPageHelper.retrieveOriginalChildInstitutionalPages(
            retrievedInstitutionalPageEntity).stream()
        .map(AbstractUUIDEntity::getId)
        .collect(Collectors.toSet());

    // if there are any children, throw exception
    if (!childInstitutionalPageIds.isEmpty()) {
      // The exception lists every blocking child id. For example, children C1 and C2 lead to {C1,
      // C2} being reported.
      throw new InstitutionalPageHasChildrenException(institutionalPageId, childInstitutionalPageIds);
    }
  }

  /**
   * Labels a moderation decision. The toDelete flag takes precedence; otherwise a page with no
   * original id is a creation and one with an original id is an update.
   */
  private static ModerationOperationType getModerationOperationType(InstitutionalPageEntity institutionalPageEntity) {
    ModerationOperationType operationType;
    // A working copy that is marked for deletion is labelled DELETE, not UPDATE.
    if (institutionalPageEntity.isToDelete()) {
      operationType = ModerationOperationType.DELETE;
    } else {
      // A null original id means this record is itself the original, which is reported as CREATE.
      if (institutionalPageEntity.getOriginalInstitutionalPageId() == null) {
        operationType = ModerationOperationType.CREATE;
      } else {
        operationType = ModerationOperationType.UPDATE;
      }
    }
    return operationType;
  }
}
