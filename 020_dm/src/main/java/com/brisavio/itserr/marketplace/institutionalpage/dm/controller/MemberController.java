/*
 * Serves the membership endpoints of MemberApi: role probes, invitations and join requests,
 * membership edits and the hierarchy member listing. Each handler logs its HTTP method and path at
 * debug level and then delegates to MemberService. All except the three role probes first read the
 * caller's id from the JWT with JwtTokenHolder.getUserIdOrThrow. They pass that id to the service
 * with the path ids, the output projection, the association names to load and any request body.
 * The controller checks no permissions itself and holds no state besides the injected service.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.controller;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.institutionalpage.dm.api.MemberApi;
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
import com.brisavio.itserr.marketplace.institutionalpage.dm.service.MemberService;

import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.web.bind.annotation.RestController;

/**
 * Lombok builds the constructor from the final field, and Spring uses it to inject MemberService.
 */
@RestController
@Slf4j
@RequiredArgsConstructor
public class MemberController implements MemberApi {

    private final MemberService memberService;

    /**
     * Role probe: unlike the other handlers it reads no caller id and takes no parameters, and it
     * returns the service's boolean directly as the response body.
     */
    @Override
    public Boolean hasIPModerateRole() {
        log.debug("GET /api/v1/dm/institutional-page/roles/moderate");
        return memberService.hasIPModerateRole();
    }

    /**
     * Same shape as the moderate probe, for the edit role.
     */
    @Override
    public Boolean hasIPEditRole() {
        log.debug("GET /api/v1/dm/institutional-page/roles/edit");
        return memberService.hasIPEditRole();
    }

    /**
     * Same shape again, for the delete role.
     */
    @Override
    public Boolean hasIPDeleteRole() {
        log.debug("GET /api/v1/dm/institutional-page/roles/delete");
        return memberService.hasIPDeleteRole();
    }

    /**
     * Lists pending requests of one page. The acting user comes only from the token, never from
     * the request, so a client cannot act on behalf of another user id.
     */
    @Override
    public OutputPendingMemberRequestsDto findPendingMemberRequestsForInstitutionalPage(
            final UUID institutionalPageId,
            final OutputProjection outputProjection,
            final Set<String> associationsToLoad
    ) {
        log.debug("GET /api/v1/dm/institutional-page/institutional-pages/{}/members/requests",
                institutionalPageId
        );
        final UUID userId = JwtTokenHolder.getUserIdOrThrow();
        return memberService.findPendingMemberRequestsForInstitutionalPage(
                userId,
                institutionalPageId,
                outputProjection,
                associationsToLoad
        );
    }

    /**
     * No page id is involved here, so the caller's token id is the only identifier that selects
     * the requests returned.
     */
    @Override
    public OutputPendingMemberRequestsDto findPendingMemberRequestsForUser(
            final OutputProjection outputProjection,
            final Set<String> associationsToLoad
    ) {
        log.debug("GET /api/v1/dm/institutional-page/institutional-pages/members/requests");
        final UUID userId = JwtTokenHolder.getUserIdOrThrow();
        return memberService.findPendingMemberRequestsForUser(
                userId,
                outputProjection,
                associationsToLoad
        );
    }

    /**
     * The incoming DTO is written into the debug log through its string form before the service
     * call, so its toString decides what reaches the log.
     */
    @Override
    public OutputPendingMemberRequestsDto inviteMembers(
            final UUID institutionalPageId,
            final OutputProjection outputProjection,
            final Set<String> associationsToLoad,
            final InputInviteMembersDto inputInviteMembersDto
    ) {
        log.debug(
                "POST /api/v1/dm/institutional-page/institutional-pages/{}/members/requests/invitations, inputInviteMembersDto: {}",
                institutionalPageId,
                inputInviteMembersDto
        );
        final UUID userId = JwtTokenHolder.getUserIdOrThrow();

        return memberService.inviteMembers(
                userId,
                institutionalPageId,
                outputProjection,
                associationsToLoad,
                inputInviteMembersDto
        );
    }

    /**
     * Two user ids reach the service in this order: first the acting caller from the token, then
     * the invited user from the path. Swapping them when changing the call would act on the wrong
     * user.
     */
    @Override
    public OutputPendingMemberRequestsDto cancelInvitation(
            final UUID institutionalPageId,
            final UUID invitedUserId,
            final OutputProjection outputProjection,
            final Set<String> associationsToLoad
    ) {
        log.debug(
                "DELETE /api/v1/dm/institutional-page/institutional-pages/{}/members/requests/invitations/{}",
                institutionalPageId,
                invitedUserId
        );
        final UUID userId = JwtTokenHolder.getUserIdOrThrow();

        return memberService.cancelInvitation(
                userId,
                institutionalPageId,
                invitedUserId,
                outputProjection,
                associationsToLoad
        );
    }

    /**
     * The accept or reject decision travels in the DTO body. The path carries only the page id,
     * and the acting user is the token holder.
     */
    @Override
    public OutputPendingMemberRequestsDto acceptOrRejectInvitation(
            final UUID institutionalPageId,
            final OutputProjection outputProjection,
            final Set<String> associationsToLoad,
            final InputPatchIPInvitationRequestDto inputPatchIPInvitationRequestDto
    ) {
        log.debug(
                "PATCH /api/v1/dm/institutional-page/institutional-pages/{}/members/requests/invitations, inputPatchIPInvitationRequestDto: {}",
                institutionalPageId,
                inputPatchIPInvitationRequestDto
        );
        final UUID userId = JwtTokenHolder.getUserIdOrThrow();

        return memberService.acceptOrRejectInvitation(
                userId,
                institutionalPageId,
                outputProjection,
                associationsToLoad,
                inputPatchIPInvitationRequestDto
        );
    }

    /**
     * Unlike the request handlers, this returns the updated page DTO rather than the pending
     * requests.
     */
    @Override
    public OutputInstitutionalPageDto patchMembershipOfUsersForInstitutionalPage(
            final UUID institutionalPageId,
            final OutputProjection outputProjection,
            final Set<String> associationsToLoad,
            final InputPatchMembershipDto inputPatchMembershipDto
    ) {
        log.debug(
                "PATCH /api/v1/dm/institutional-page/institutional-pages/{}/members/membership, inputPatchMembershipDto: {}",
                institutionalPageId,
                inputPatchMembershipDto
        );
        final UUID userId = JwtTokenHolder.getUserIdOrThrow();

        return memberService.patchMembershipOfUsersForInstitutionalPage(
                userId,
                institutionalPageId,
                outputProjection,
                associationsToLoad,
                inputPatchMembershipDto
        );
    }

    /**
     * Mirrors the patch handler but removes memberships. The users to remove come from the DTO,
     * and the result is again the page DTO.
     */
    @Override
    public OutputInstitutionalPageDto removeMembershipOfUsersForInstitutionalPage(
            final UUID institutionalPageId,
            final OutputProjection outputProjection,
            final Set<String> associationsToLoad,
            final InputRemoveMembershipDto inputRemoveMembershipDto
    ) {
        log.debug(
                "DELETE /api/v1/dm/institutional-page/institutional-pages/{}/members/membership, inputRemoveMembershipDto: {}",
                institutionalPageId,
                inputRemoveMembershipDto
        );
        final UUID userId = JwtTokenHolder.getUserIdOrThrow();

        return memberService.removeMembershipOfUsersForInstitutionalPage(
                userId,
                institutionalPageId,
                outputProjection,
                associationsToLoad,
                inputRemoveMembershipDto
        );
    }

    /**
     * Submits a join request in the caller's name. Details come from the DTO and the page from the
     * path.
     */
    @Override
    public OutputPendingMemberRequestsDto submitJoinRequest(
            final UUID institutionalPageId,
            final OutputProjection outputProjection,
            final Set<String> associationsToLoad,
            final InputSubmitJoinRequestDto inputSubmitJoinRequestDto
    ) {
        log.debug(
                "POST /api/v1/dm/institutional-page/institutional-pages/{}/members/requests/join, inputSubmitJoinRequestDto: {}",
                institutionalPageId,
                inputSubmitJoinRequestDto
        );
        final UUID userId = JwtTokenHolder.getUserIdOrThrow();

        return memberService.submitJoinRequest(
                userId,
                institutionalPageId,
                outputProjection,
                associationsToLoad,
                inputSubmitJoinRequestDto
        );
    }

    /**
     * Takes no body: the page id and the caller's token id together identify the join request to
     * withdraw.
     */
    @Override
    public OutputPendingMemberRequestsDto cancelJoinRequest(
            final UUID institutionalPageId,
            final OutputProjection outputProjection,
            final Set<String> associationsToLoad
    ) {
        log.debug("DELETE /api/v1/dm/institutional-page/institutional-pages/{}/members/requests/join", institutionalPageId);
        final UUID userId = JwtTokenHolder.getUserIdOrThrow();

        return memberService.cancelJoinRequest(
                userId,
                institutionalPageId,
                outputProjection,
                associationsToLoad
        );
    }

    /**
     * Decides join requests for the page as described by the DTO, with the caller passed to the
     * service as the acting user.
     */
    @Override
    public OutputPendingMemberRequestsDto acceptOrRejectJoinRequests(
            final UUID institutionalPageId,
            final OutputProjection outputProjection,
            final Set<String> associationsToLoad,
            final InputPatchIPJoinRequestDto inputPatchIPJoinRequestDto
    ) {
        log.debug(
                "PATCH /api/v1/dm/institutional-page/institutional-pages/{}/members/requests/join, inputPatchIPJoinRequestDto: {}",
                institutionalPageId,
                inputPatchIPJoinRequestDto
        );
        final UUID userId = JwtTokenHolder.getUserIdOrThrow();

        return memberService.acceptOrRejectJoinRequests(
                userId,
                institutionalPageId,
                outputProjection,
                associationsToLoad,
                inputPatchIPJoinRequestDto
        );
    }

    @Override
    public Page<OutputMembersInHierarchyDto> findAllUsersInHierarchy(
            final UUID rootInstitutionalPageId,
            final OutputProjection outputProjection,
            final Set<String> associationsToLoad,
            final int pageNumber,
            final int pageSize
    ) {
        log.debug(
                "GET /api/v1/dm/institutional-page/institutional-pages/{}/members/hierarchy",
                rootInstitutionalPageId
        );
        final UUID userId = JwtTokenHolder.getUserIdOrThrow();
        // Builds a zero-based PageRequest from the raw numbers, so pageNumber 2 with pageSize 20
        // asks for entries 40 to 59. PageRequest.of throws IllegalArgumentException for a negative
        // page number or a size below one, before the service is reached.
        final Pageable pageable = PageRequest.of(pageNumber, pageSize);
        return memberService.findAllUsersInHierarchy(
                userId,
                rootInstitutionalPageId,
                outputProjection,
                associationsToLoad,
                pageable
        );
    }
}
