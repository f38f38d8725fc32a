/*
 * Manages membership of institutional pages that form a root-and-descendants hierarchy:
 * invitations, join requests, promotion and demotion of wpLeaders, removal of members, and listing
 * of members across a hierarchy. Each write method first checks permissions through MemberHelper,
 * then loads pages through InstitutionalPageHelper and builds new rows with EntityBuilder. A
 * resolved request is first copied by ArchiveHelper with its outcome status and then deleted from
 * MemberRequestRepository. Regular membership is kept on the page itself, while wpLeader status is
 * set on a member entry of the root page. Write methods end by calling one of the two
 * pending-request queries or DtoBuilder, so the returned view is read inside the same write
 * transaction.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.service.impl;

import com.brisavio.itserr.marketplace.core.entity.AbstractUUIDEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.component.ArchiveHelper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.component.DtoBuilder;
import com.brisavio.itserr.marketplace.institutionalpage.dm.component.EntityBuilder;
import com.brisavio.itserr.marketplace.institutionalpage.dm.component.InstitutionalPageHelper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.component.MemberHelper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.component.MemberRequestHelper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputInviteMembersDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputPatchIPInvitationRequestDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputPatchIPJoinRequestDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputPatchMembershipDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputRemoveMembershipDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSubmitJoinRequestDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputMembersInHierarchyDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputPendingMemberRequestDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputPendingMemberRequestsDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.InstitutionalPageEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.MemberEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.entity.MemberRequestEntity;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.MemberRequestStatus;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.MemberRequestType;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.OutputProjection;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.CannotRemoveMaintainerException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.MembersAlreadyWpLeaderInHierarchyException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.NotInstitutionalPageWPLeaderException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.exception.TargetUserNotMemberException;
import com.brisavio.itserr.marketplace.institutionalpage.dm.mapper.MemberRequestMapper;
import com.brisavio.itserr.marketplace.institutionalpage.dm.model.MembersInHierarchyModel;
import com.brisavio.itserr.marketplace.institutionalpage.dm.repository.MemberRequestRepository;
import com.brisavio.itserr.marketplace.institutionalpage.dm.service.MemberService;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean; Lombok generates a constructor taking every final field, so all
 * collaborators are injected through the constructor.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class DefaultMemberService implements MemberService {

  private final InstitutionalPageHelper institutionalPageHelper;
  private final MemberHelper memberHelper;
  private final MemberRequestHelper memberRequestHelper;
  private final ArchiveHelper archiveHelper;
  /**
   * Holds the open member requests; every method here that resolves a request deletes its row only
   * after ArchiveHelper has written the archived copy.
   */
  private final MemberRequestRepository memberRequestRepository;
  private final MemberRequestMapper memberRequestMapper;
  private final EntityBuilder entityBuilder;
  private final DtoBuilder dtoBuilder;

  /**
   * The three role checks below delegate to MemberHelper inside a read-only transaction;
   * noRollbackFor = Exception means a failing check does not mark a joined outer transaction for
   * rollback.
   */
  @Override
  @NonNull
  @Transactional(
      propagation = Propagation.REQUIRED,
      readOnly = true,
      noRollbackFor = Exception.class)
  public Boolean hasIPModerateRole() {
    return memberHelper.hasIPModerateRole();
  }

  @Override
  @NonNull
  @Transactional(
      propagation = Propagation.REQUIRED,
      readOnly = true,
      noRollbackFor = Exception.class)
  public Boolean hasIPEditRole() {
    return memberHelper.hasIPEditRole();
  }

  @Override
  @NonNull
  @Transactional(
      propagation = Propagation.REQUIRED,
      readOnly = true,
      noRollbackFor = Exception.class)
  public Boolean hasIPDeleteRole() {
    return memberHelper.hasIPDeleteRole();
  }

  /**
   * Returns the open invitations and join requests for a page, split by type, after checking that
   * the caller moderates or leads it. When the page is a root, requests of every page in its
   * hierarchy are included; each request carries the DTO of the page it targets.
   */
  @Override
  @NonNull
  @Transactional(
      propagation = Propagation.REQUIRED,
      readOnly = true,
      noRollbackFor = Exception.class)
  public OutputPendingMemberRequestsDto findPendingMemberRequestsForInstitutionalPage(
      @NonNull UUID userId,
      @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad) {

    // Runs before any loading, so an unauthorised caller gets the exception without triggering any
    // page or DTO work.
    memberHelper.verifyIPModerateRoleOrWpLeaderOrThrow(userId, institutionalPageId);

    InstitutionalPageEntity institutionalPageEntity =
        institutionalPageHelper.retrieveOriginalForMemberById(userId, institutionalPageId);
    // Example: a root with two child pages yields three pages, so requests on either child appear
    // too; a child page yields only its own requests.
    boolean isRoot = institutionalPageHelper.isRoot(institutionalPageEntity);
    List<InstitutionalPageEntity> institutionalPagesInHierarchy = new LinkedList<>();

    if (isRoot) {
      institutionalPagesInHierarchy.addAll(
          institutionalPageHelper
              .retrieveAllOriginalInHierarchyByRootId(Pageable.unpaged(), institutionalPageId)
              .getContent());
    } else {
      institutionalPagesInHierarchy.add(institutionalPageEntity);
    }

    // Keys every page DTO by id so each request can find its page; Collectors.toMap throws
    // IllegalStateException if two DTOs share an id.
    Map<UUID, OutputInstitutionalPageDto> institutionPageIdToDtoMap =
        dtoBuilder
            .mapEntitiesToDtos(
                userId, institutionalPagesInHierarchy, outputProjection, associationsToLoad)
            .stream()
            .collect(Collectors.toMap(OutputInstitutionalPageDto::getId, Function.identity()));

    // The IN query uses the map's keys, so only pages that produced a DTO are searched.
    List<MemberRequestEntity> memberRequests =
        memberRequestRepository.findAllByInstitutionalPageIdIn(institutionPageIdToDtoMap.keySet());

    List<OutputPendingMemberRequestDto> invitations = new LinkedList<>();
    List<OutputPendingMemberRequestDto> joinRequests = new LinkedList<>();

    for (MemberRequestEntity memberRequest : memberRequests) {

      OutputInstitutionalPageDto outputInstitutionalPageDto =
          institutionPageIdToDtoMap.get(memberRequest.getInstitutionalPageId());
      OutputPendingMemberRequestDto outputPendingRequest =
          memberRequestMapper.toOutputPendingRequestDto(memberRequest, outputInstitutionalPageDto);

      // Requests whose type is neither INVITATION nor JOIN_REQUEST fall through both branches and
      // are left out of the result.
      if (memberRequest.getRequestType().equals(MemberRequestType.INVITATION)) {
        invitations.add(outputPendingRequest);
      } else if (memberRequest.getRequestType().equals(MemberRequestType.JOIN_REQUEST)) {
        joinRequests.add(outputPendingRequest);
      }
    }

    return OutputPendingMemberRequestsDto.builder()
        .invitations(invitations)
        .joinRequests(joinRequests)
        .build();
  }

  /**
   * Returns the caller's own open invitations and join requests across all pages, with no role
   * check, since the query is keyed on the caller's id.
   */
  @Override
  @NonNull
  @Transactional(
      propagation = Propagation.REQUIRED,
      readOnly = true,
      noRollbackFor = Exception.class)
  public OutputPendingMemberRequestsDto findPendingMemberRequestsForUser(
      @NonNull UUID userId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad) {

    List<MemberRequestEntity> memberRequests = memberRequestRepository.findAllByUserId(userId);
    // One id per request, so a page with both an invitation and a join request for this user
    // appears twice in this list.
    List<UUID> institutionalPageIds =
        memberRequests.stream().map(MemberRequestEntity::getInstitutionalPageId).toList();
    List<InstitutionalPageEntity> institutionalPageEntities =
        institutionalPageHelper.retrieveAllOriginalByIds(institutionalPageIds);

    Map<UUID, OutputInstitutionalPageDto> institutionPageIdToDtoMap =
        dtoBuilder
            .mapEntitiesToDtos(
                userId, institutionalPageEntities, outputProjection, associationsToLoad)
            .stream()
            .collect(Collectors.toMap(OutputInstitutionalPageDto::getId, Function.identity()));

    List<OutputPendingMemberRequestDto> invitations = new LinkedList<>();
    List<OutputPendingMemberRequestDto> joinRequests = new LinkedList<>();

    // Same split as the page query: each request is paired with its page DTO by id, then sorted
    // into invitations or join requests by type.
    for (MemberRequestEntity memberRequest : memberRequests) {
      UUID institutionalPageId = memberRequest.getInstitutionalPageId();

      OutputInstitutionalPageDto outputInstitutionalPageDto =
          institutionPageIdToDtoMap.get(institutionalPageId);
      OutputPendingMemberRequestDto outputPendingRequest =
          memberRequestMapper.toOutputPendingRequestDto(memberRequest, outputInstitutionalPageDto);

      if (memberRequest.getRequestType().equals(MemberRequestType.INVITATION)) {
        invitations.add(outputPendingRequest);
      } else if (memberRequest.getRequestType().equals(MemberRequestType.JOIN_REQUEST)) {
        joinRequests.add(outputPendingRequest);
      }
    }

    return OutputPendingMemberRequestsDto.builder()
        .invitations(invitations)
        .joinRequests(joinRequests)
        .build();
  }

  /**
   * Creates one invitation per target user, all with the same wpLeader flag and message, after
   * three checks in order: caller leads the page, no target is already a member, no target is
   * already invited. A failing check throws before anything is saved, and rollbackFor = Exception
   * undoes the whole batch on a later failure.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputPendingMemberRequestsDto inviteMembers(
      @NonNull UUID userId,
      @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputInviteMembersDto inputInviteMembersDto) {

    memberHelper.verifyWpLeaderOrThrow(userId, institutionalPageId);
    memberHelper.verifyNotAlreadyMembersOrThrow(inputInviteMembersDto.getUserIds(), institutionalPageId);
    memberRequestHelper.verifyInvitationsNotAlreadyExistOrThrow(
        institutionalPageId, inputInviteMembersDto.getUserIds());

    // getWpLeader is unboxed to a primitive, so a null value throws NullPointerException here.
    boolean wpLeader = inputInviteMembersDto.getWpLeader();
    String message = inputInviteMembersDto.getMessage();

    List<MemberRequestEntity> pendingInvitations =
        inputInviteMembersDto.getUserIds().stream()
            .map(
                invitedUserId ->
                    entityBuilder.buildInvitation(
                        institutionalPageId, invitedUserId, wpLeader, message))
            .toList();

    // Flushing writes the invitations now, so database errors surface inside this method and the
    // re-read below sees the new rows.
    memberRequestRepository.saveAllAndFlush(pendingInvitations);

    // Called on this instance, so Spring's proxy is bypassed and the query's own read-only
    // settings do not apply; it runs in this write transaction.
    return findPendingMemberRequestsForInstitutionalPage(
        userId, institutionalPageId, outputProjection, associationsToLoad);
  }

  /**
   * Withdraws one invitation on behalf of a page leader: the invitation is archived as CANCELLED
   * with no message and then deleted.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputPendingMemberRequestsDto cancelInvitation(
      @NonNull UUID userId,
      @NonNull UUID institutionalPageId,
      @NonNull UUID invitedUserId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad) {

    memberHelper.verifyWpLeaderOrThrow(userId, institutionalPageId);

    MemberRequestEntity pendingInvitation =
        memberRequestHelper.retrieveInvitationOrThrow(institutionalPageId, invitedUserId);
    // The archived copy is written before the delete so the invitation's data is captured while
    // the entity is still loaded.
    archiveHelper.persistArchivedCopy(pendingInvitation, MemberRequestStatus.CANCELLED, null);
    memberRequestRepository.delete(pendingInvitation);

    return findPendingMemberRequestsForInstitutionalPage(
        userId, institutionalPageId, outputProjection, associationsToLoad);
  }

  /**
   * Lets the invited user answer their own invitation; there is no role check, because the lookup
   * is keyed on the caller's id and throws when no such invitation exists. Acceptance makes the
   * caller a wpLeader on the root or a regular member of the invited page; rejection only archives
   * the invitation as REJECTED. The result is the caller's own pending requests.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputPendingMemberRequestsDto acceptOrRejectInvitation(
      @NonNull UUID userId,
      @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputPatchIPInvitationRequestDto inputPatchIPInvitationRequestDto) {

    MemberRequestEntity invitation =
        memberRequestHelper.retrieveInvitationOrThrow(institutionalPageId, userId);

    if (inputPatchIPInvitationRequestDto.getApproved()) {
      InstitutionalPageEntity institutionalPage =
          institutionalPageHelper.retrieveOriginalById(institutionalPageId);

      // A wpLeader invitation is applied to the root page even when the invitation targets a
      // descendant page.
      if (invitation.isWpLeader()) {

        InstitutionalPageEntity rootInstitutionalPage =
            institutionalPageHelper.retrieveRootInstitutionalPage(institutionalPage);

        // promote user to wpLeader in the root IP, adding a new member if not already among the members
        Optional<MemberEntity> existingRootMember =
            rootInstitutionalPage.getMembers().stream()
                .filter(memberEntity -> userId.equals(memberEntity.getMemberId()))
                .findFirst();
        // Reusing the existing root entry avoids a second entry for the same user; example: a
        // regular member of the root is flipped to wpLead = true rather than added again.
        if (existingRootMember.isPresent()) {
          existingRootMember.get().setWpLead(true);
        } else {
          MemberEntity wpLeader = entityBuilder.buildWPLeader(userId, rootInstitutionalPage);
          rootInstitutionalPage.getMembers().add(wpLeader);
        }

        // The root is saved before cleanup so the new leader entry is in place when the user's
        // regular entries on descendant pages are removed.
        institutionalPageHelper.save(userId, rootInstitutionalPage);

        // Remove user from other members now wpLeader in the IP
        memberHelper.deleteRegularMembersFromDescendants(
            userId, rootInstitutionalPage.getId(), List.of(userId));

        // invitation accepted, make db request archived
        String message = inputPatchIPInvitationRequestDto.getMessage();
        // The archived copy keeps the acceptance message supplied by the user, then the invitation
        // row is removed.
        archiveHelper.persistArchivedCopy(invitation, MemberRequestStatus.APPROVED, message);
        memberRequestRepository.delete(invitation);

        // send cancel to all other request in the IPs if already sent as now wpLeader
        String cancelMessage = "user added as wpLeader";
        // Cancels every open request of this user on the root and all its descendants, wider than
        // the regular-member branch, which cancels only a join request on the same page.
        List<MemberRequestEntity> memberRequests =
            memberRequestRepository.findAllRequestsFromIpAndDescendants(
                rootInstitutionalPage.getId(), List.of(userId));
        archiveHelper.persistArchivedCopy(memberRequests, MemberRequestStatus.CANCELLED, cancelMessage);
        memberRequestRepository.deleteAll(memberRequests);

      } else {
        // A regular membership belongs to the invited page itself, not to the root.
        MemberEntity member = entityBuilder.buildRegularMember(userId, institutionalPageId);

        institutionalPage.getMembers().add(member);

        institutionalPageHelper.save(userId, institutionalPage);

        // invitation accepted, make db request archived
        String message = inputPatchIPInvitationRequestDto.getMessage();
        // The invitation is archived as APPROVED with the user's message; a join request the user
        // had also sent to this page is then cancelled, and nothing happens if none exists.
        archiveHelper.persistArchivedCopy(invitation, MemberRequestStatus.APPROVED, message);
        memberRequestRepository.delete(invitation);

        // send cancel to the corresponding join request if already sent
        memberRequestHelper
            .retrieveJoinRequest(institutionalPageId, userId)
            .ifPresent(
                joinRequest -> {
                  String cancelMessage = "accepted invitation";
                  archiveHelper.persistArchivedCopy(
                      joinRequest, MemberRequestStatus.CANCELLED, cancelMessage);
                  memberRequestRepository.delete(joinRequest);
                });
      }

    } else {
      // invitation rejected, make db request archived
      String message = inputPatchIPInvitationRequestDto.getMessage();
      // Rejection changes no membership; only the archive and delete take place.
      archiveHelper.persistArchivedCopy(invitation, MemberRequestStatus.REJECTED, message);
      memberRequestRepository.delete(invitation);
    }

    // The caller is the invitee, so the returned view is their own pending requests rather than
    // the page's.
    return findPendingMemberRequestsForUser(userId, outputProjection, associationsToLoad);
  }

  /**
   * Promotes or demotes a member of a page, acting on the caller's behalf as a page leader.
   * Promotion sets wpLead on the target's root entry (adding one if missing), removes the target's
   * regular entries from descendant pages and cancels their open requests in the hierarchy.
   * Demotion clears the flag but keeps the root entry. Both paths save the root and return its
   * DTO, not the DTO of the page passed in.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputInstitutionalPageDto patchMembershipOfUsersForInstitutionalPage(
      @NonNull UUID userId,
      @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputPatchMembershipDto inputPatchMembershipDto) {
    // Unboxed from the DTO, so a null wpLeader value throws NullPointerException here, before any
    // check runs.
    UUID targetUserId = inputPatchMembershipDto.getUserId();
    boolean promoteToWpLeader = inputPatchMembershipDto.getWpLeader();

    memberHelper.verifyWpLeaderOrThrow(userId, institutionalPageId);

    InstitutionalPageEntity institutionalPage =
        institutionalPageHelper.retrieveOriginalForMemberById(userId, institutionalPageId);
    // The target must already belong to the addressed page; leadership changes are never used to
    // add outsiders.
    if (!memberHelper.isMember(targetUserId, institutionalPage)) {
      throw new TargetUserNotMemberException(targetUserId, institutionalPageId);
    }

    InstitutionalPageEntity rootInstitutionalPage =
        institutionalPageHelper.retrieveRootForMemberById(userId, institutionalPageId);
    // A root with no member list gets an empty one so the stream below and a possible add both
    // work.
    if (rootInstitutionalPage.getMembers() == null) {
      rootInstitutionalPage.setMembers(new LinkedList<>());
    }
    MemberEntity member =
        rootInstitutionalPage.getMembers().stream()
            .filter(memberEntity -> memberEntity.getMemberId().equals(targetUserId))
            .findFirst()
            .orElse(null);

    // Example: a regular member of child page C with no root entry gets a new wpLeader entry on
    // the root, and their entry on C is then deleted by the descendant cleanup.
    if (promoteToWpLeader) {
      if (member != null) {
        // Promoting someone who already leads is rejected rather than treated as a no-op.
        if (member.isWpLead()) {
          throw new MembersAlreadyWpLeaderInHierarchyException(
              institutionalPageId, Set.of(targetUserId));
        }
        member.setWpLead(true);
      } else {
        MemberEntity wpLeader = entityBuilder.buildWPLeader(targetUserId, rootInstitutionalPage);
        rootInstitutionalPage.getMembers().add(wpLeader);
      }

      // Remove user from other members now wpLeader in the IP
      memberHelper.deleteRegularMembersFromDescendants(
          userId, rootInstitutionalPage.getId(), List.of(targetUserId));

      // send cancel to all other request in the IPs if already sent as now wpLeader
      String message = "user promoted to wpLeader";
      List<MemberRequestEntity> memberRequests =
          memberRequestRepository.findAllRequestsFromIpAndDescendants(
              rootInstitutionalPage.getId(), List.of(targetUserId));
      archiveHelper.persistArchivedCopy(memberRequests, MemberRequestStatus.CANCELLED, message);
      memberRequestRepository.deleteAll(memberRequests);

    } else {
      // Demotion needs a root entry with wpLead set; a regular member or a user with no root entry
      // makes this throw.
      if (member == null || !member.isWpLead()) {
        throw new NotInstitutionalPageWPLeaderException(targetUserId, institutionalPageId);
      }
      member.setWpLead(false);
    }

    // One save covers both branches; in the promotion path the descendant deletes and request
    // cancels above have already run in this transaction.
    InstitutionalPageEntity savedInstitutionalPage =
        institutionalPageHelper.save(userId, rootInstitutionalPage);

    return dtoBuilder.mapEntityToDto(userId, savedInstitutionalPage, outputProjection, associationsToLoad);
  }

  /**
   * Removes one member from a page. Removing yourself needs only membership, removing someone else
   * needs the caller to lead the page. A wpLeader target is removed from the root page, provided
   * they maintain no page in the hierarchy; a regular target is removed only from the addressed
   * page. Any other target throws TargetUserNotMemberException.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputInstitutionalPageDto removeMembershipOfUsersForInstitutionalPage(
      @NonNull UUID userId,
      @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputRemoveMembershipDto inputRemoveMembershipDto) {

    UUID targetUserId = inputRemoveMembershipDto.getUserId();
    // Example: user A removing A passes with plain membership; A removing B requires A to be a
    // wpLeader of the page.
    if (userId.equals(targetUserId)) {
      memberHelper.verifyMemberOrThrow(userId, institutionalPageId);
    } else {
      memberHelper.verifyWpLeaderOrThrow(userId, institutionalPageId);
    }

    InstitutionalPageEntity institutionalPage =
        institutionalPageHelper.retrieveOriginalForMemberById(userId, institutionalPageId);

    OutputInstitutionalPageDto outputInstitutionalPageDto;
    // Leadership is tested first, so a user who is both a leader and a regular member of this page
    // is handled by the root branch.
    if (memberHelper.isWpLeader(targetUserId, institutionalPage)) {
      InstitutionalPageEntity rootInstitutionalPage =
          institutionalPageHelper.retrieveRootForMemberById(userId, institutionalPageId);

      // Throws when the target is the maintainer of any page in the hierarchy, so no page loses
      // its maintainer through this call.
      verifyUserIsNotMaintainerOfAnyIPInTheHierarchyOrThrow(targetUserId, rootInstitutionalPage);

      // removeIf drops every root entry with the target's id, not just the first.
      rootInstitutionalPage
          .getMembers()
          .removeIf(memberEntity -> memberEntity.getMemberId().equals(targetUserId));

      institutionalPageHelper.save(userId, rootInstitutionalPage);

      // Maps the page loaded before the save rather than the saved root, so the result is the
      // addressed page's view.
      outputInstitutionalPageDto =
          dtoBuilder.mapEntityToDto(userId, institutionalPage, outputProjection, associationsToLoad);

    } else if (memberHelper.isRegularMember(targetUserId, institutionalPage)) {
      // Only this page's entries are removed; the same user's memberships on other pages of the
      // hierarchy remain.
      institutionalPage
          .getMembers()
          .removeIf(memberEntity -> memberEntity.getMemberId().equals(targetUserId));

      InstitutionalPageEntity savedInstitutionalPage =
          institutionalPageHelper.save(userId, institutionalPage);

      outputInstitutionalPageDto =
          dtoBuilder.mapEntityToDto(
              userId, savedInstitutionalPage, outputProjection, associationsToLoad);

    } else {
      throw new TargetUserNotMemberException(targetUserId, institutionalPageId);
    }

    return outputInstitutionalPageDto;
  }

  /**
   * Records the caller's request to join a page, after checking they are not already a member, the
   * page passes the published lookup, and no join request from them is already open. Returns the
   * caller's own pending requests.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputPendingMemberRequestsDto submitJoinRequest(
      @NonNull UUID userId,
      @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputSubmitJoinRequestDto inputSubmitJoinRequestDto) {

    memberHelper.verifyNotAlreadyMemberOrThrow(userId, institutionalPageId);
    // The returned page is unused; the call only stands as a precondition that must pass before
    // the request is built.
    institutionalPageHelper.retrievePublishedById(institutionalPageId);
    // The check takes a list, so the single caller id is wrapped with List.of.
    memberRequestHelper.verifyJoinRequestsNotAlreadyExistOrThrow(
        institutionalPageId, List.of(userId));

    String message = inputSubmitJoinRequestDto.getMessage();

    MemberRequestEntity joinRequest =
        entityBuilder.buildJoinRequest(institutionalPageId, userId, message);

    // Flushed so any database error is raised here and the re-read below includes the new request.
    memberRequestRepository.saveAndFlush(joinRequest);

    return findPendingMemberRequestsForUser(userId, outputProjection, associationsToLoad);
  }

  /**
   * Withdraws the caller's own join request; no role check is needed because the lookup is keyed
   * on the caller's id and throws when there is none. It is archived as CANCELLED with no message.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputPendingMemberRequestsDto cancelJoinRequest(
      @NonNull UUID userId,
      @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad) {

    MemberRequestEntity joinRequest =
        memberRequestHelper.retrieveJoinRequestOrThrow(institutionalPageId, userId);

    archiveHelper.persistArchivedCopy(joinRequest, MemberRequestStatus.CANCELLED, null);
    memberRequestRepository.delete(joinRequest);

    return findPendingMemberRequestsForUser(userId, outputProjection, associationsToLoad);
  }

  /**
   * Approves or rejects join requests from several users at once, as a page leader. Every listed
   * user must have an open join request or the retrieval throws. On approval each becomes a
   * regular member of this page and any invitations to them for this page are cancelled. In both
   * cases the join requests are archived with APPROVED or REJECTED and the shared message, then
   * deleted.
   */
  @Override
  @NonNull
  @Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
  public OutputPendingMemberRequestsDto acceptOrRejectJoinRequests(
      @NonNull UUID userId,
      @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputPatchIPJoinRequestDto inputPatchIPJoinRequestDto) {

    memberHelper.verifyWpLeaderOrThrow(userId, institutionalPageId);

    List<MemberRequestEntity> joinRequests =
        memberRequestHelper.retrieveAllJoinRequestsByUserIdsOrThrow(
            institutionalPageId, inputPatchIPJoinRequestDto.getUserIds());

    // Example: approving users U1 and U2 adds two member entries, cancels any invitations for U1
    // and U2 on this page, and archives both join requests as APPROVED.
    if (inputPatchIPJoinRequestDto.getApproved()) {
      InstitutionalPageEntity institutionalPageEntity =
          institutionalPageHelper.retrieveOriginalForMemberById(userId, institutionalPageId);
      // A page with no member list gets an empty one so the new members can be added.
      if (institutionalPageEntity.getMembers() == null) {
        institutionalPageEntity.setMembers(new LinkedList<>());
      }
      joinRequests.stream()
          .map(
              joinRequest ->
                  entityBuilder.buildRegularMember(joinRequest.getUserId(), institutionalPageId))
          .forEach(member -> institutionalPageEntity.getMembers().add(member));

      // All new members are written with a single save of the page.
      institutionalPageHelper.save(userId, institutionalPageEntity);

      // join request accepted, send cancel to all invitations sent from wpLeaders
      String message = "accepted join request";
      // Invitations are looked up for the same user ids, limited to this page, and archived with
      // the fixed reason before deletion.
      List<MemberRequestEntity> invitations =
          memberRequestHelper.retrieveInvitations(
              institutionalPageId, inputPatchIPJoinRequestDto.getUserIds());
      archiveHelper.persistArchivedCopy(invitations, MemberRequestStatus.CANCELLED, message);
      memberRequestRepository.deleteAll(invitations);
    }

    // The same status applies to every request in the batch; a null approved flag would already
    // have thrown when unboxed in the earlier if.
    MemberRequestStatus memberRequestStatus =
        inputPatchIPJoinRequestDto.getApproved().booleanValue()
            ? MemberRequestStatus.APPROVED
            : MemberRequestStatus.REJECTED;
    String message = inputPatchIPJoinRequestDto.getMessage();
    archiveHelper.persistArchivedCopy(joinRequests, memberRequestStatus, message);
    memberRequestRepository.deleteAll(joinRequests);

    return findPendingMemberRequestsForInstitutionalPage(
        userId, institutionalPageId, outputProjection, associationsToLoad);
  }

  /**
   * Lists the users of a hierarchy one page of results at a time, for a caller who leads the root.
   * Members are grouped by user id so each result holds one user with the pages they belong to,
   * resolved through a DTO map of every page in the hierarchy. This method has no transaction
   * annotation of its own.
   */
  @Override
  @NonNull
  public Page<OutputMembersInHierarchyDto> findAllUsersInHierarchy(
      @NonNull UUID userId,
      @NonNull UUID rootInstitutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull Pageable pageable) {

    memberHelper.verifyWpLeaderOrThrow(userId, rootInstitutionalPageId);

    // All pages of the hierarchy are loaded unpaged, since any of them may be referenced by the
    // members in the requested result page.
    List<InstitutionalPageEntity> institutionalPagesInHierarchy =
        institutionalPageHelper
            .retrieveAllOriginalInHierarchyByRootId(Pageable.unpaged(), rootInstitutionalPageId)
            .getContent();

    Map<UUID, OutputInstitutionalPageDto> institutionPageIdToDtoMap =
        dtoBuilder
            .mapEntitiesToDtos(
                userId, institutionalPagesInHierarchy, outputProjection, associationsToLoad)
            .stream()
            .collect(Collectors.toMap(OutputInstitutionalPageDto::getId, Function.identity()));

    // Paging is applied here, on member entries, not on the pages loaded above.
    MembersInHierarchyModel membersInHierarchy =
        memberHelper.findUsersByRootId(pageable, rootInstitutionalPageId);

    // Collectors.groupingBy gives no ordering guarantee, so the results may not follow the order
    // returned by the member query.
    List<OutputMembersInHierarchyDto> outputMembersInHierarchyDtos =
        membersInHierarchy.getMembers().stream()
            .collect(Collectors.groupingBy(MemberEntity::getMemberId))
            .entrySet()
            .stream()
            .map(
                entry ->
                    DtoBuilder.toMembersInHierarchyDto(
                        rootInstitutionalPageId, entry, institutionPageIdToDtoMap))
            .toList();

    // Paging metadata and total come from the member query, while the content is the grouped list
    // built above.
    return new PageImpl<>(
        outputMembersInHierarchyDtos,
        membersInHierarchy.getPageable(),
        membersInHierarchy.getTotalElements());
  }

  /**
   * Throws CannotRemoveMaintainerException listing every page in the hierarchy whose maintainer is
   * the target. Example: a target maintaining child pages C1 and C2 fails with both ids. Calling
   * equals on the target id means a page with no maintainer simply does not match.
   */
  private void verifyUserIsNotMaintainerOfAnyIPInTheHierarchyOrThrow(
      UUID targetUserId, InstitutionalPageEntity rootInstitutionalPage) {

    Set<UUID> maintainedInstitutionalPageIds =
        institutionalPageHelper
            .retrieveAllOriginalInHierarchyByRootId(Pageable.unpaged(), rootInstitutionalPage.getId())
            .getContent()
            .stream()
            .filter(
                institutionalPageEntity ->
                    targetUserId.equals(institutionalPageEntity.getMaintainer()))
            .map(AbstractUUIDEntity::getId)
            .collect(Collectors.toSet());

    if (!maintainedInstitutionalPageIds.isEmpty()) {
      throw new CannotRemoveMaintainerException(targetUserId, maintainedInstitutionalPageIds);
    }
  }
}
