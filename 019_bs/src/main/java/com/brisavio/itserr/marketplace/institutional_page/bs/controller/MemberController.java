/*
 * Implements MemberApi, so the routes and parameter binding live on that interface and these
 * methods only forward. Every handler takes the same three shaping arguments, outputProjection,
 * associationsToLoad and withPublications, and passes them on unchanged; only MemberService
 * interprets them. Most handlers return invitations and join requests together as
 * OutputPendingMemberRequestsDto, the two membership handlers return the page instead, and the
 * hierarchy lookup returns a paged result. No handler adds checks, defaults or error handling, so
 * all validation outcomes and failures come from MemberService.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.controller;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.api.MemberApi;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputInviteMembersDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputPatchIPInvitationRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputPatchIPJoinRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputPatchMembershipDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputRemoveMembershipDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSubmitJoinRequestDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputMembersInHierarchyDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputPendingMemberRequestsDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.service.MemberService;

import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

/**
 * REST adapter for the members of the institutional pages: each handler passes its arguments to
 * MemberService.
 */
@RestController
@RequiredArgsConstructor
public class MemberController implements MemberApi {

    /**
     * The only dependency, injected through the constructor Lombok generates for final fields.
     */
    private final MemberService memberService;

    /**
     * The invitations and join requests of one page, looked up by the page id.
     */
    @Override
    public OutputPendingMemberRequestsDto findPendingMemberRequestsForInstitutionalPage(UUID institutionalPageId,
            OutputProjection outputProjection, Set<String> associationsToLoad, boolean withPublications) {
        return memberService.findPendingMemberRequestsForInstitutionalPage(institutionalPageId, outputProjection,
                associationsToLoad, withPublications);
    }

    /**
     * Takes no page or user id, so MemberService alone decides whose requests are returned.
     */
    @Override
    public OutputPendingMemberRequestsDto findPendingMemberRequestsForUser(OutputProjection outputProjection,
            Set<String> associationsToLoad, boolean withPublications) {
        return memberService.findPendingMemberRequestsForUser(outputProjection, associationsToLoad, withPublications);
    }

    /**
     * The invitees come in the request body; the reply is the pending-requests DTO rather than the
     * page.
     */
    @Override
    public OutputPendingMemberRequestsDto inviteMembers(UUID institutionalPageId, OutputProjection outputProjection,
            Set<String> associationsToLoad, boolean withPublications, InputInviteMembersDto inputInviteMembersDto) {
        return memberService.inviteMembers(institutionalPageId, outputProjection, associationsToLoad, withPublications,
                inputInviteMembersDto);
    }

    /**
     * The only handler that names a user, the invited one, besides the page; all the other
     * handlers pass no user id.
     */
    @Override
    public OutputPendingMemberRequestsDto cancelInvitation(UUID institutionalPageId, UUID invitedUserId,
            OutputProjection outputProjection, Set<String> associationsToLoad, boolean withPublications) {
        return memberService.cancelInvitation(institutionalPageId, invitedUserId, outputProjection, associationsToLoad,
                withPublications);
    }

    /**
     * The body says whether the invitation is accepted or rejected; no invitee id is passed, so
     * MemberService decides whose invitation it is.
     */
    @Override
    public OutputPendingMemberRequestsDto acceptOrRejectInvitation(UUID institutionalPageId,
            OutputProjection outputProjection, Set<String> associationsToLoad, boolean withPublications,
            InputPatchIPInvitationRequestDto inputPatchIPInvitationRequestDto) {
        return memberService.acceptOrRejectInvitation(institutionalPageId, outputProjection, associationsToLoad,
                withPublications, inputPatchIPInvitationRequestDto);
    }

    /**
     * Returns an OutputInstitutionalPageDto rather than pending requests; the membership changes
     * come in the body.
     */
    @Override
    public OutputInstitutionalPageDto patchMembershipOfUsersForInstitutionalPage(UUID institutionalPageId,
            OutputProjection outputProjection, Set<String> associationsToLoad, boolean withPublications,
            InputPatchMembershipDto inputPatchMembershipDto) {
        return memberService.patchMembershipOfUsersForInstitutionalPage(institutionalPageId, outputProjection,
                associationsToLoad, withPublications, inputPatchMembershipDto);
    }

    /**
     * Same shape as the patch above, with the removal details in the body.
     */
    @Override
    public OutputInstitutionalPageDto removeMembershipOfUsersForInstitutionalPage(UUID institutionalPageId,
            OutputProjection outputProjection, Set<String> associationsToLoad, boolean withPublications,
            InputRemoveMembershipDto inputRemoveMembershipDto) {
        return memberService.removeMembershipOfUsersForInstitutionalPage(institutionalPageId, outputProjection,
                associationsToLoad, withPublications, inputRemoveMembershipDto);
    }

    /**
     * The join message comes in the body and is limited to Constants.MAX_MEDIUM_TEXT_LENGTH when
     * that body is validated.
     */
    @Override
    public OutputPendingMemberRequestsDto submitJoinRequest(UUID institutionalPageId, OutputProjection outputProjection,
            Set<String> associationsToLoad, boolean withPublications, InputSubmitJoinRequestDto inputSubmitJoinRequestDto) {
        return memberService.submitJoinRequest(institutionalPageId, outputProjection, associationsToLoad, withPublications,
                inputSubmitJoinRequestDto);
    }

    /**
     * Takes no body and no user id, so MemberService alone determines which join request is
     * cancelled.
     */
    @Override
    public OutputPendingMemberRequestsDto cancelJoinRequest(UUID institutionalPageId, OutputProjection outputProjection,
            Set<String> associationsToLoad, boolean withPublications) {
        return memberService.cancelJoinRequest(institutionalPageId, outputProjection, associationsToLoad, withPublications);
    }

    /**
     * The decisions on the join requests come in the body; the reply is the pending-requests DTO.
     */
    @Override
    public OutputPendingMemberRequestsDto acceptOrRejectJoinRequests(UUID institutionalPageId,
            OutputProjection outputProjection, Set<String> associationsToLoad, boolean withPublications,
            InputPatchIPJoinRequestDto inputPatchIPJoinRequestDto) {
        return memberService.acceptOrRejectJoinRequests(institutionalPageId, outputProjection, associationsToLoad,
                withPublications, inputPatchIPJoinRequestDto);
    }

    /**
     * pageNumber and pageSize are passed on untouched, so their base and bounds are set by
     * MemberService or MemberApi, not here.
     */
    @Override
    public OutputPageDto<OutputMembersInHierarchyDto> findAllUsersInHierarchy(UUID rootInstitutionalPageId,
            OutputProjection outputProjection, Set<String> associationsToLoad, boolean withPublications, int pageNumber,
            int pageSize) {
        return memberService.findAllUsersInHierarchy(rootInstitutionalPageId, outputProjection, associationsToLoad,
                withPublications, pageNumber, pageSize);
    }
}
