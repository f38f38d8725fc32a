/*
 * Declares the membership operations on institutional pages: pending invitations and join
 * requests, answering them, patching and removing memberships, and listing users across a page
 * hierarchy. Every method takes the OutputProjection, associationsToLoad and withPublications
 * trio, and every result is @NonNull. Calls about invitations and join requests return
 * OutputPendingMemberRequestsDto, while the two membership changes return the page DTO. Where an
 * input DTO is taken, it comes last and is @NonNull.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.service;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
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

import java.util.Set;
import java.util.UUID;

import org.springframework.lang.NonNull;

public interface MemberService {

    /**
     * Scoped to one required page id, unlike findPendingMemberRequestsForUser, which is passed no
     * id at all.
     */
    @NonNull
    OutputPendingMemberRequestsDto findPendingMemberRequestsForInstitutionalPage(
            @NonNull UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications
    );

    /**
     * No user or page id is a parameter, so the caller cannot name whose requests are returned
     * through this signature.
     */
    @NonNull
    OutputPendingMemberRequestsDto findPendingMemberRequestsForUser(
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications
    );

    /**
     * Takes a required page id and a required InputInviteMembersDto, and returns the
     * pending-requests DTO rather than the page DTO.
     */
    @NonNull
    OutputPendingMemberRequestsDto inviteMembers(
            @NonNull UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            @NonNull InputInviteMembersDto inputDto
    );

    /**
     * Both the page id and the invited user id are required.
     */
    @NonNull
    OutputPendingMemberRequestsDto cancelInvitation(
            @NonNull UUID institutionalPageId,
            @NonNull UUID invitedUserId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications
    );

    /**
     * Only the page id is taken, not an invited user id, unlike cancelInvitation.
     */
    @NonNull
    OutputPendingMemberRequestsDto acceptOrRejectInvitation(
            @NonNull UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            @NonNull InputPatchIPInvitationRequestDto inputDto
    );

    /**
     * Returns the page DTO rather than the pending-requests DTO, as does
     * removeMembershipOfUsersForInstitutionalPage.
     */
    @NonNull
    OutputInstitutionalPageDto patchMembershipOfUsersForInstitutionalPage(
            @NonNull UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            @NonNull InputPatchMembershipDto inputDto
    );

    @NonNull
    OutputInstitutionalPageDto removeMembershipOfUsersForInstitutionalPage(
            @NonNull UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            @NonNull InputRemoveMembershipDto inputDto
    );

    /**
     * The input DTO is required here, while cancelJoinRequest below takes only the page id and the
     * shaping arguments.
     */
    @NonNull
    OutputPendingMemberRequestsDto submitJoinRequest(
            @NonNull UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            @NonNull InputSubmitJoinRequestDto inputDto
    );

    @NonNull
    OutputPendingMemberRequestsDto cancelJoinRequest(
            @NonNull UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications
    );

    /**
     * Takes a single required InputPatchIPJoinRequestDto, even though the method name is plural.
     */
    @NonNull
    OutputPendingMemberRequestsDto acceptOrRejectJoinRequests(
            @NonNull UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            @NonNull InputPatchIPJoinRequestDto inputDto
    );

    /**
     * Paged by page and size only, with no sort string or SortDirection unlike the other paged
     * calls. Entries are OutputMembersInHierarchyDto, not page DTOs.
     */
    @NonNull
    OutputPageDto<OutputMembersInHierarchyDto> findAllUsersInHierarchy(
            @NonNull UUID rootId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            int page,
            int size
    );

}
