/*
 * Declares membership operations for institutional pages: role checks, pending invitations and
 * join requests listed per page or per user, inviting members and cancelling invitations,
 * answering invitations and join requests, changing or removing memberships, and listing users
 * across a page hierarchy. Every invitation and join-request method returns an
 * OutputPendingMemberRequestsDto, the two membership changes return the affected
 * OutputInstitutionalPageDto, and only the hierarchy listing is paged. Projection and association
 * names shape each returned DTO, as in the other services.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.service;

import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputInviteMembersDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputPatchIPInvitationRequestDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputPatchIPJoinRequestDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputPatchMembershipDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputRemoveMembershipDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSubmitJoinRequestDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputMembersInHierarchyDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputPendingMemberRequestsDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.OutputProjection;

import java.util.Set;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

public interface MemberService {

  /**
   * The three role checks take no arguments, not even the calling user, so their answer must come
   * from state outside the parameters; each returns a boxed Boolean declared non-null.
   */
  @NonNull Boolean hasIPModerateRole();

  @NonNull Boolean hasIPEditRole();

  @NonNull Boolean hasIPDeleteRole();

  @NonNull OutputPendingMemberRequestsDto findPendingMemberRequestsForInstitutionalPage(
      @NonNull UUID callingUser,
      @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad);

  /**
   * Unlike the page-scoped lookup above, this one is keyed only by the user, so it is the way to
   * gather pending requests without a page id.
   */
  @NonNull OutputPendingMemberRequestsDto findPendingMemberRequestsForUser(
      @NonNull UUID callingUserId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad);

  @NonNull OutputPendingMemberRequestsDto inviteMembers(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputInviteMembersDto inputInviteMembersDto);

  @NonNull OutputPendingMemberRequestsDto cancelInvitation(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull UUID idInvitation,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad);

  @NonNull OutputPendingMemberRequestsDto acceptOrRejectInvitation(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputPatchIPInvitationRequestDto inputPatchIPInvitationRequestDto);

  @NonNull OutputInstitutionalPageDto patchMembershipOfUsersForInstitutionalPage(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputPatchMembershipDto inputPatchMembershipDto);

  /**
   * The second UUID is named userId here, where the sibling methods name that slot id, so callers
   * must check which identifier this position expects.
   */
  @NonNull OutputInstitutionalPageDto removeMembershipOfUsersForInstitutionalPage(
      @NonNull UUID callingUser,
      @NonNull UUID userId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputRemoveMembershipDto inputRemoveMembershipDto);

  @NonNull OutputPendingMemberRequestsDto submitJoinRequest(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputSubmitJoinRequestDto inputSubmitJoinRequestDto);

  @NonNull OutputPendingMemberRequestsDto cancelJoinRequest(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad);

  /**
   * The parameters are named callingUserId and institutionalPageId here, but their order matches
   * the other methods: caller, page, projection, associations, then the input DTO.
   */
  @NonNull OutputPendingMemberRequestsDto acceptOrRejectJoinRequests(
      @NonNull UUID callingUserId,
      @NonNull UUID institutionalPageId,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull InputPatchIPJoinRequestDto inputPatchIPJoinRequestDto);

  @NonNull Page<OutputMembersInHierarchyDto> findAllUsersInHierarchy(
      @NonNull UUID callingUser,
      @NonNull UUID id,
      @NonNull OutputProjection outputProjection,
      @NonNull Set<String> associationsToLoad,
      @NonNull Pageable pageable);
}
