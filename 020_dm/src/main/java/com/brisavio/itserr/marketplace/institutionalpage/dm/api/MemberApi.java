/*
 * Declares the HTTP contract for institutional-page membership: role checks for the caller,
 * listing pending join requests and invitations, inviting users and cancelling invitations,
 * answering invitations and join requests, changing or removing memberships, and paging through
 * users in a page hierarchy. Spring MVC applies these mapping annotations to the controller that
 * implements the interface, so the paths, defaults and status codes declared here are what clients
 * see. Most operations share two query parameters, outputProjection and associationsToLoad, which
 * shape the returned DTOs. Every operation falls under the BearerAuth security scheme.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.api;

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
import com.brisavio.itserr.marketplace.institutionalpage.dm.validation.ValidAssociationToLoad;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.util.Set;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Tag groups these operations under Member in the generated OpenAPI document. SecurityRequirement
 * records the bearer scheme for all of them in that document, but the annotation does not check
 * any token itself.
 */
@Tag(name = "Member",
     description = "The Member API: It provides endpoints for join requests, invitations, accept/reject of join-requests/invitations, and promotion to WP Leader")
@SecurityRequirement(name = "BearerAuth")
public interface MemberApi {

    /**
     * None of the three role checks takes a parameter, so the Boolean answer can only depend on
     * the request's authenticated caller. Each is a plain GET under /institutional-page/roles, and
     * a fixed last segment names the role.
     */
    @Operation(summary = "Indicates whether the user has IP Moderate role", responses = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @GetMapping(value = "/institutional-page/roles/moderate", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    Boolean hasIPModerateRole();

    /**
     * This method has the same shape as the moderate check, and only the edit path segment
     * differs. Adding another role check means adding a parallel method with its own segment.
     */
    @Operation(summary = "Indicates whether the user has IP Edit role", responses = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @GetMapping(value = "/institutional-page/roles/edit", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    Boolean hasIPEditRole();

    /**
     * This is the third role check, on the delete segment. A false answer is still returned with
     * status 200, not as an error.
     */
    @Operation(summary = "Indicates whether the user has IP Delete role", responses = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @GetMapping(value = "/institutional-page/roles/delete", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    Boolean hasIPDeleteRole();

    /**
     * The page is chosen by the path id, unlike findPendingMemberRequestsForUser, which has no id.
     * When omitted, outputProjection falls back to FULL and associationsToLoad to the single value
     * all. associationsToLoad is a Set, so repeated values collapse into one, and
     * ValidAssociationToLoad checks each element. The Schema list only documents the accepted
     * names for clients.
     */
    @Operation(summary = "Retrieves all pending member join requests and invitations for a specific InstitutionalPage (WP Leader)", responses = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @GetMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputPendingMemberRequestsDto findPendingMemberRequestsForInstitutionalPage(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad
    );

    /**
     * The path has no page id and is one segment shorter than the per-page pattern, so the two
     * never match the same URL. The summary ties the returned requests to the authenticated user
     * rather than to a single page.
     */
    @Operation(summary = "Retrieves all pending member join requests and invitations related to the authenticated user", responses = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @GetMapping(value = "/institutional-page/institutional-pages/members/requests", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputPendingMemberRequestsDto findPendingMemberRequestsForUser(
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad
    );

    /**
     * Success answers 201 and returns the pending requests DTO. The body must be JSON, as set by
     * consumes, and Valid checks InputInviteMembersDto before the method runs.
     */
    @Operation(summary = "Invites users to join the specified InstitutionalPage as members (WP Leader)", responses = {
            @ApiResponse(responseCode = "201", description = "Created")
    })
    @PostMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/invitations", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    OutputPendingMemberRequestsDto inviteMembers(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad,
            @Valid @RequestBody InputInviteMembersDto inputInviteMembersDto
    );

    /**
     * A second path variable picks the invited user, so one call names exactly one invitation. The
     * call has no request body and returns the same pending requests DTO type as the other request
     * endpoints.
     */
    @Operation(summary = "Cancels an invitation for a specific user to join an InstitutionalPage (WP Leader)", responses = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @DeleteMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/invitations/{invitedUserId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputPendingMemberRequestsDto cancelInvitation(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @PathVariable("invitedUserId") UUID invitedUserId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad
    );

    /**
     * This shares its path with inviteMembers, and Spring tells the two apart by HTTP method: POST
     * invites, PATCH answers. The accept or reject decision travels in the validated body, and the
     * page comes from the path.
     */
    @Operation(summary = "Accepts/Rejects an invitation to join an InstitutionalPage", responses = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @PatchMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/invitations", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputPendingMemberRequestsDto acceptOrRejectInvitation(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad,
            @Valid @RequestBody InputPatchIPInvitationRequestDto inputPatchIPInvitationRequestDto
    );

    /**
     * Unlike the request endpoints, membership changes return the institutional page DTO. Here,
     * outputProjection and associationsToLoad shape a page rather than a set of pending requests.
     */
    @Operation(summary = "Updates membership of members to WP Leader/Member for an InstitutionalPage (WP Leader)", responses = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @PatchMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/membership", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputInstitutionalPageDto patchMembershipOfUsersForInstitutionalPage(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad,
            @Valid @RequestBody InputPatchMembershipDto inputPatchMembershipDto
    );

    /**
     * This DELETE carries a JSON body: the users to remove are named in InputRemoveMembershipDto
     * rather than in the path, so clients must be able to send a body with DELETE. It shares the
     * membership path with the PATCH above and, like it, returns the page DTO.
     */
    @Operation(summary = "Remove membership of users for an InstitutionalPage", responses = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @DeleteMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/membership", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputInstitutionalPageDto removeMembershipOfUsersForInstitutionalPage(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad,
            @Valid @RequestBody InputRemoveMembershipDto inputRemoveMembershipDto
    );

    /**
     * The path names only the page, and the summary ties the request to the authenticated user.
     * Success answers 201 with the pending requests DTO, after Valid checks the JSON body.
     */
    @Operation(summary = "Submits a join request for the authenticated user to join an InstitutionalPage", responses = {
            @ApiResponse(responseCode = "201", description = "Created")
    })
    @PostMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/join", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    OutputPendingMemberRequestsDto submitJoinRequest(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad,
            @Valid @RequestBody InputSubmitJoinRequestDto inputSubmitJoinRequestDto
    );

    /**
     * This shares the join path with submitJoinRequest and acceptOrRejectJoinRequests and is told
     * apart only by DELETE. It takes neither a body nor a user id, so only the caller's identity
     * and the page id can pick which request to cancel.
     */
    @Operation(summary = "Cancels a join request previously submitted by the authenticated user", responses = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @DeleteMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/join", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputPendingMemberRequestsDto cancelJoinRequest(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad
    );

    /**
     * This is the PATCH on the join path. Its validated JSON body carries the decisions on join
     * requests for the page named in the path, and the response is the pending requests DTO.
     */
    @Operation(summary = "Accepts/Rejects join requests to an institutional page (WP Leader)", responses = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @PatchMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/join", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputPendingMemberRequestsDto acceptOrRejectJoinRequests(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad,
            @Valid @RequestBody InputPatchIPJoinRequestDto inputPatchIPJoinRequestDto
    );

    /**
     * This pages through users across the hierarchy rooted at the given page. pageNumber is
     * zero-based and constrained to zero or more, and pageSize is constrained to at least one.
     * With pageNumber 2 and pageSize 10, the result covers items 20 to 29 of the full list, if
     * that many exist. The returned Spring Data Page also reports totals to the client.
     */
    @Operation(summary = "Retrieves paginated list of all users belonging to the hierarchy of a given root InstitutionalPage (WP Leader).", responses = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @GetMapping(value = "/institutional-page/institutional-pages/{rootInstitutionalPageId}/members/hierarchy", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    Page<OutputMembersInHierarchyDto> findAllUsersInHierarchy(
            @PathVariable("rootInstitutionalPageId") UUID rootInstitutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize
    );
}
