/*
 * Declares the HTTP contract for membership of institutional pages. It covers listing pending join
 * requests and invitations, inviting users and cancelling invitations, answering invitations and
 * join requests, changing or removing membership, and paging through the users of a page
 * hierarchy. Every endpoint takes the same three output-shaping query parameters
 * (outputProjection, associationsToLoad, withPublications) with the same defaults, and eight of
 * the eleven return the pending-requests view, so the caller sees the state after its change.
 * Spring applies the request mappings, validation annotations and OpenAPI metadata declared on
 * these interface methods to the controller that implements them.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.api;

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
import com.brisavio.itserr.marketplace.institutional_page.bs.validation.ValidAssociationToLoad;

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
 * Tag groups these endpoints under "Member" in the generated OpenAPI document, and
 * SecurityRequirement marks them with the BearerAuth scheme there; that annotation only documents
 * the scheme and enforces nothing. There is no interface-level mapping prefix, so each method
 * spells out its full absolute URL.
 */
@Tag(
        name = "Member",
        description = "The Member API: It provides endpoints for join requests, invitations, accept/reject of join-requests/invitations, and promotion to WP Leader"
)
@SecurityRequirement(name = "BearerAuth")
public interface MemberApi {

    /**
     * The page comes from the path as a UUID; a value that is not a UUID fails conversion and the
     * method is never invoked. outputProjection is converted from an enum constant name,
     * associationsToLoad has each element checked by ValidAssociationToLoad, and the Schema
     * allowableValues list only feeds the API docs. Example: a GET on .../{id}/members/requests
     * with no query string behaves as
     * outputProjection=FULL&associationsToLoad=all&withPublications=true.
     */
    @Operation(
            summary = "Retrieves all pending member join requests and invitations for a specific InstitutionalPage (WP Leader)",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "OK"
                    )
            }
    )
    @GetMapping(
            value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    OutputPendingMemberRequestsDto findPendingMemberRequestsForInstitutionalPage(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection, @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad, @RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications
    );

    /**
     * No user identifier is taken from the path or the parameters, so whose requests are returned
     * has to come from the authenticated caller. This path has one segment fewer than the
     * page-scoped .../{institutionalPageId}/members/requests, so a request to
     * .../institutional-pages/members/requests matches only this mapping and is never read as a
     * page id of "members".
     */
    @Operation(
            summary = "Retrieves all pending member join requests and invitations related to the authenticated user",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "OK"
                    )
            }
    )
    @GetMapping(
            value = "/institutional-page/institutional-pages/members/requests",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    OutputPendingMemberRequestsDto findPendingMemberRequestsForUser(@Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection, @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad, @RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications
    );

    @Operation(
            summary = "Invites users to join the specified InstitutionalPage as members (WP Leader)",
            responses = {
                    @ApiResponse(
                            responseCode = "201",
                            description = "Created"
                    )
            }
    )
    @PostMapping(
            value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/invitations",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.CREATED)
    OutputPendingMemberRequestsDto inviteMembers(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection, @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad, @RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications,
            @Valid @RequestBody InputInviteMembersDto inputInviteMembersDto
    );

    /**
     * One invitation is addressed by two path UUIDs, the page and the invited user, and no body is
     * read. Unlike a bare delete, it answers 200 with content because it returns the pending
     * requests left after the cancellation.
     */
    @Operation(
            summary = "Cancels an invitation for a specific user to join an InstitutionalPage (WP Leader)",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "OK"
                    )
            }
    )
    @DeleteMapping(
            value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/invitations/{invitedUserId}",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    OutputPendingMemberRequestsDto cancelInvitation(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @PathVariable(name = "invitedUserId") UUID invitedUserId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection, @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad, @RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications
    );

    /**
     * PATCH on the same invitations path that POST uses for inviting; the decision comes in a
     * validated InputPatchIPInvitationRequestDto. Unlike the other body-taking methods here, it
     * declares no consumes, so the mapping is not narrowed by the request's Content-Type.
     */
    @Operation(
            summary = "Accepts/Rejects an invitation to join an InstitutionalPage",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "OK"
                    )
            }
    )
    @PatchMapping(
            value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/invitations",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    OutputPendingMemberRequestsDto acceptOrRejectInvitation(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection, @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad, @RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications,
            @Valid @RequestBody InputPatchIPInvitationRequestDto inputPatchIPInvitationRequestDto
    );

    /**
     * Unlike the request endpoints, this returns the institutional page view rather than the
     * pending requests, shaped by the same projection and association parameters. It shares the
     * .../members/membership path with the DELETE that removes members, and the HTTP method
     * selects between them.
     */
    @Operation(
            summary = "Updates membership of members to WP Leader/Member for an InstitutionalPage (WP Leader)",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "OK"
                    )
            }
    )
    @PatchMapping(
            value = "/institutional-page/institutional-pages/{institutionalPageId}/members/membership",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    OutputInstitutionalPageDto patchMembershipOfUsersForInstitutionalPage(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection, @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad, @RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications,
            @Valid @RequestBody InputPatchMembershipDto inputPatchMembershipDto
    );

    /**
     * The users to remove travel in a validated JSON body, since consumes is set, rather than in
     * the path, whereas cancelInvitation names its single user in the URL. Like the membership
     * PATCH, it answers with the page view.
     */
    @Operation(
            summary = "Remove membership of users for an InstitutionalPage",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "OK"
                    )
            }
    )
    @DeleteMapping(
            value = "/institutional-page/institutional-pages/{institutionalPageId}/members/membership",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    OutputInstitutionalPageDto removeMembershipOfUsersForInstitutionalPage(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection, @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad, @RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications,
            @Valid @RequestBody InputRemoveMembershipDto inputRemoveMembershipDto
    );

    /**
     * Three handlers share .../members/requests/join: POST here submits, DELETE cancels and PATCH
     * decides, so clients must pick the method carefully. The body is a validated
     * InputSubmitJoinRequestDto, and the call answers 201 Created with the pending requests.
     */
    @Operation(
            summary = "Submits a join request for the authenticated user to join an InstitutionalPage",
            responses = {
                    @ApiResponse(
                            responseCode = "201",
                            description = "Created"
                    )
            }
    )
    @PostMapping(
            value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/join",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.CREATED)
    OutputPendingMemberRequestsDto submitJoinRequest(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection, @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad, @RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications,
            @Valid @RequestBody InputSubmitJoinRequestDto inputSubmitJoinRequestDto
    );

    /**
     * Neither a body nor a user id is taken, so which join request is withdrawn is fixed by the
     * page in the path together with the calling user. It answers 200 with the remaining pending
     * requests.
     */
    @Operation(
            summary = "Cancels a join request previously submitted by the authenticated user",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "OK"
                    )
            }
    )
    @DeleteMapping(
            value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/join",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    OutputPendingMemberRequestsDto cancelJoinRequest(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection, @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad, @RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications

    );

    /**
     * Decides on several join requests in one call, carried in a validated JSON
     * InputPatchIPJoinRequestDto. It returns the pending requests as they stand after those
     * decisions.
     */
    @Operation(
            summary = "Accepts/Rejects join requests to an institutional page (WP Leader)",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "OK"
                    )
            }
    )
    @PatchMapping(
            value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/join",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    OutputPendingMemberRequestsDto acceptOrRejectJoinRequests(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection, @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad, @RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications,
            @Valid @RequestBody InputPatchIPJoinRequestDto inputPatchIPJoinRequestDto
    );

    /**
     * Paged lookup rooted at the page in the path, returning an OutputPageDto of hierarchy
     * members. pageNumber defaults to 0 and its constraint accepts 0 but rejects -1; pageSize
     * defaults to 10 and must be at least 1, so 0 is rejected. Example: no query string asks for
     * page 0 with 10 entries, with FULL projection, all associations and publications included.
     */
    @Operation(
            summary = "Retrieves paginated list of all users belonging to the hierarchy of a given root InstitutionalPage (WP Leader).",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "OK"
                    )
            }
    )
    @GetMapping(
            value = "/institutional-page/institutional-pages/{rootInstitutionalPageId}/members/hierarchy",
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    OutputPageDto<OutputMembersInHierarchyDto> findAllUsersInHierarchy(
            @PathVariable("rootInstitutionalPageId") UUID rootInstitutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad, @RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize
    );

}
