/*
 * Declares a Spring Cloud OpenFeign client that this service uses to reach a separate HTTP service
 * for institutional pages. Through it the service reads, lists, searches and edits pages and their
 * paragraphs, and moves pages through moderation, publication and update requests. It also handles
 * invitations, join requests and memberships, walks page hierarchies, and asks three yes/no role
 * questions. Feign builds the implementation at runtime: each method call becomes one HTTP
 * request, built from the path, query and body annotations, and the JSON response is decoded into
 * the return type. The interface holds no state; every method shares only the configured base URL.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.CreateInstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.CreateParagraphIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageViewIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InviteMembersIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.MembersInHierarchyIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.ModerationIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.ModerationStatusDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.OutputProjectionIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.OutputRequestUpdateDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PatchIPInvitationRequestIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PatchIPJoinRequestIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PatchMembershipIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.PendingMemberRequestsIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.RemoveMembershipIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.SubmitJoinRequestIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UpdateInstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.UpdateParagraphIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSearchForMemberInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSearchModerationInstitutionalPageDto;

import java.util.Set;
import java.util.UUID;

import org.springframework.http.MediaType;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

/**
 * Feign registers the client under this name and takes its base URL from the
 * institutional-page-dm.base-url property, so every path below is relative to that URL. The
 * property must be defined for the placeholder to resolve when the client bean is created.
 */
@FeignClient(name = "institutional-page-dm", url = "${institutional-page-dm.base-url}")
public interface InstitutionalPageDmClient {
    /**
     * Fetches one page by id. The four optional query parameters shape what comes back.
     * associationsToLoad is a set, so Feign sends the parameter name once per element: a set
     * holding a and b becomes associationsToLoad=a&associationsToLoad=b.
     */
    @GetMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}", produces = MediaType.APPLICATION_JSON_VALUE)
    InstitutionalPageIPDmDto findInstitutionalPageById(@PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "view", required = false) InstitutionalPageViewIPDmDto view,
            @RequestParam(name = "includePublishedAndNotMember", required = false) Boolean includePublishedAndNotMember,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad);

    /**
     * Lists pages one page of results at a time, wrapped in OutputPageDto. pageNumber and pageSize
     * are primitives, so a value is always sent (zero if the caller passes zero). sort and
     * direction are declared required, unlike the four filter parameters above them.
     */
    @GetMapping(value = "/institutional-page/institutional-pages", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPageDto<InstitutionalPageIPDmDto> findAllInstitutionalPages(
            @RequestParam(name = "view", required = false) InstitutionalPageViewIPDmDto view,
            @RequestParam(name = "includePublishedAndNotMember", required = false) Boolean includePublishedAndNotMember,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestParam(name = "pageNumber") int pageNumber,
            @RequestParam(name = "pageSize") int pageSize,
            @RequestParam(name = "sort") String sort,
            @RequestParam(name = "direction") SortDirection direction);

    /**
     * Creates a page from the JSON body. The response is the created page, shaped by the same
     * optional outputProjection and associationsToLoad used elsewhere.
     */
    @PostMapping(value = "/institutional-page/institutional-pages", consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    InstitutionalPageIPDmDto createInstitutionalPage(
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestBody CreateInstitutionalPageIPDmDto createInstitutionalPageDto);

    /**
     * Replaces the page named in the path with the JSON body using PUT, and returns the page as
     * stored after the update.
     */
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    InstitutionalPageIPDmDto updateInstitutionalPageById(@PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestBody UpdateInstitutionalPageIPDmDto updateInstitutionalPageDto);

    /**
     * Deletes the page and decodes the response as the deleted page's DTO. This mapping declares
     * no produces value, so the request is not narrowed to JSON the way the other calls are.
     */
    @DeleteMapping("/institutional-page/institutional-pages/{institutionalPageId}")
    InstitutionalPageIPDmDto deleteInstitutionalPageById(@PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad);

    /**
     * Sends its criteria in a JSON body, which is why it uses POST even though it only reads.
     * Paging and sorting still travel as query parameters. Unlike the plain listing, it has no
     * includePublishedAndNotMember flag.
     */
    @PostMapping(value = "/institutional-page/institutional-pages/search",
            consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPageDto<InstitutionalPageIPDmDto> search(
            @RequestParam(name = "view", required = false) InstitutionalPageViewIPDmDto view,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestParam(name = "pageNumber") int pageNumber,
            @RequestParam(name = "pageSize") int pageSize,
            @RequestParam(name = "sort") String sort,
            @RequestParam(name = "direction") SortDirection direction,
            @RequestBody InputSearchForMemberInstitutionalPageDto inputSearchDto);

    /**
     * Adds a paragraph to the page. position is an Integer rather than an int, so callers may pass
     * null to leave the placement out of the request. The result is the whole page, not just the
     * new paragraph, so callers can read the resulting paragraph order directly.
     */
    @PostMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/paragraphs",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    InstitutionalPageIPDmDto addParagraph(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "position", required = false) Integer position,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestBody CreateParagraphIPDmDto createParagraphDto);

    /**
     * Both the page id and the paragraph id go in the path, so a paragraph is always addressed
     * through its owning page. The body carries the new paragraph content, and the full updated
     * page is returned.
     */
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/paragraphs/{paragraphId}",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    InstitutionalPageIPDmDto updateParagraph(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @PathVariable("paragraphId") UUID paragraphId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestBody UpdateParagraphIPDmDto updateParagraphDto);

    /**
     * Removes one paragraph from the page and returns the page as it stands afterwards, rather
     * than an empty response.
     */
    @DeleteMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/paragraphs/{paragraphId}",
            produces = MediaType.APPLICATION_JSON_VALUE)
    InstitutionalPageIPDmDto removeParagraph(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @PathVariable("paragraphId") UUID paragraphId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad);

    /**
     * A state change with no request body: only the page id and the output-shaping parameters are
     * sent. The page is returned after the change.
     */
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/request-moderation",
            produces = MediaType.APPLICATION_JSON_VALUE)
    InstitutionalPageIPDmDto requestModerationInstitutionalPageById(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad);

    /**
     * Same shape as the moderation request above, a bodiless PUT on the page id, but against the
     * request-publication path.
     */
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/request-publication",
            produces = MediaType.APPLICATION_JSON_VALUE)
    InstitutionalPageIPDmDto requestPublicationInstitutionalPageById(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad);

    /**
     * Lists pages under the moderation path, paged and sorted like the ordinary listing. It has no
     * view or includePublishedAndNotMember parameters.
     */
    @GetMapping(value = "/institutional-page/institutional-pages/moderation", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPageDto<InstitutionalPageIPDmDto> findAllModerationInstitutionalPages(
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestParam(name = "pageNumber") int pageNumber,
            @RequestParam(name = "pageSize") int pageSize,
            @RequestParam(name = "sort") String sort,
            @RequestParam(name = "direction") SortDirection direction);

    /**
     * The moderation counterpart of search. It takes the moderation-specific search DTO as a JSON
     * body, with paging and sorting as query parameters.
     */
    @PostMapping(value = "/institutional-page/institutional-pages/moderation/search",
            consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPageDto<InstitutionalPageIPDmDto> searchModerationInstitutionalPages(
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestParam(name = "pageNumber") int pageNumber,
            @RequestParam(name = "pageSize") int pageSize,
            @RequestParam(name = "sort") String sort,
            @RequestParam(name = "direction") SortDirection direction,
            @RequestBody InputSearchModerationInstitutionalPageDto inputSearchDto);

    /**
     * Reads a single page through the moderation path. The literal moderation segment before the
     * id is what separates this URL from the ordinary findInstitutionalPageById one.
     */
    @GetMapping(value = "/institutional-page/institutional-pages/moderation/{institutionalPageId}",
            produces = MediaType.APPLICATION_JSON_VALUE)
    InstitutionalPageIPDmDto findModerationInstitutionalPageById(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad);

    /**
     * Posts the moderator's decision as a ModerationStatusDmDto body. The response is decoded as
     * ModerationIPDmDto rather than the page DTO the other page calls return, so callers get a
     * different result type here.
     */
    @PatchMapping(value = "/institutional-page/institutional-pages/moderation/{institutionalPageId}", produces = MediaType.APPLICATION_JSON_VALUE)
    ModerationIPDmDto acceptOrRejectPendingInstitutionalPage(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestBody ModerationStatusDmDto moderationStatusDto);

    /**
     * Returns the pending requests for the page in the path as a single
     * PendingMemberRequestsIPDmDto, not a paged result.
     */
    @GetMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests",
            produces = MediaType.APPLICATION_JSON_VALUE)
    PendingMemberRequestsIPDmDto findPendingMemberRequestsForInstitutionalPage(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad);

    /**
     * Sends no page or user identifier at all. Which requests come back is therefore decided by
     * something other than these parameters.
     */
    @GetMapping(value = "/institutional-page/institutional-pages/members/requests", produces = MediaType.APPLICATION_JSON_VALUE)
    PendingMemberRequestsIPDmDto findPendingMemberRequestsForUser(
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad);

    /**
     * Sends the invitation details as a JSON body. The response is the page's pending requests
     * after the invitations are added, not the page itself.
     */
    @PostMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/invitations",
            consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    PendingMemberRequestsIPDmDto inviteMembers(@PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestBody InviteMembersIPDmDto inviteMembersDto);

    /**
     * Identifies the invitation to withdraw by the page id plus the invited user's id, both in the
     * path. The remaining pending requests are returned.
     */
    @DeleteMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/invitations/{invitedUserId}",
            produces = MediaType.APPLICATION_JSON_VALUE)
    PendingMemberRequestsIPDmDto cancelInvitation(@PathVariable("institutionalPageId") UUID institutionalPageId,
            @PathVariable("invitedUserId") UUID invitedUserId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad);

    /**
     * Answers an invitation for the page with a JSON body carrying the decision. Like the other
     * request-handling calls, it returns the pending-requests view rather than the page.
     */
    @PatchMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/invitations",
            produces = MediaType.APPLICATION_JSON_VALUE)
    PendingMemberRequestsIPDmDto acceptOrRejectInvitation(@PathVariable("institutionalPageId") UUID institutionalPageId,
                                             @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
                                             @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
                                             @RequestBody PatchIPInvitationRequestIPDmDto patchInvitationRequestDto);

    /**
     * Applies membership changes described in the JSON body. The full page DTO is returned, so
     * callers see the resulting member state in the same shape as a page read.
     */
    @PatchMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/membership",
            consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    InstitutionalPageIPDmDto patchMembershipOfUsersForInstitutionalPage(@PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestBody PatchMembershipIPDmDto patchMembershipDto);

    /**
     * Uses DELETE but still sends a JSON body, the removal DTO, which says whose membership ends.
     * The updated page is returned.
     */
    @DeleteMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/membership",
            consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    InstitutionalPageIPDmDto removeMembershipOfUsersForInstitutionalPage(@PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestBody RemoveMembershipIPDmDto removeMembershipDto);

    /**
     * Creates a join request for the page from the JSON body and returns the pending requests
     * afterwards.
     */
    @PostMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/join",
            consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    PendingMemberRequestsIPDmDto submitJoinRequest(@PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestBody SubmitJoinRequestIPDmDto submitJoinRequestDto);

    /**
     * Carries only the page id and output options. Like findPendingMemberRequestsForUser, it names
     * no user, so whose join request is withdrawn is not decided by these parameters.
     */
    @DeleteMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/join",
            produces = MediaType.APPLICATION_JSON_VALUE)
    PendingMemberRequestsIPDmDto cancelJoinRequest(@PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad);

    /**
     * Sends accept or reject decisions on join requests as a JSON body and returns the pending
     * requests that remain for the page.
     */
    @PatchMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/members/requests/join",
            consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    PendingMemberRequestsIPDmDto acceptOrRejectJoinRequests(
        @PathVariable("institutionalPageId") UUID institutionalPageId,
        @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
        @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
        @RequestBody PatchIPJoinRequestIPDmDto patchJoinRequestDto);

    /**
     * Lists the pages under the root page in the path, paged and sorted like the other listings.
     * The path variable is named rootInstitutionalPageId rather than institutionalPageId, and the
     * annotation value must keep matching the {rootInstitutionalPageId} placeholder for the URL to
     * expand.
     */
    @GetMapping(value = "/institutional-page/institutional-pages/{rootInstitutionalPageId}/hierarchy",
            produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPageDto<InstitutionalPageIPDmDto> findInstitutionalPagesHierarchyByRootId(
            @PathVariable("rootInstitutionalPageId") UUID rootInstitutionalPageId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestParam(name = "pageNumber") int pageNumber,
            @RequestParam(name = "pageSize") int pageSize,
            @RequestParam(name = "sort") String sort,
            @RequestParam(name = "direction") SortDirection direction);

    /**
     * Pages through the users across the hierarchy under the given root. It takes pageNumber and
     * pageSize but, unlike every other paged call here, no sort or direction parameters.
     */
    @GetMapping(value = "/institutional-page/institutional-pages/{rootInstitutionalPageId}/members/hierarchy",
            produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPageDto<MembersInHierarchyIPDmDto> findAllUsersInHierarchy(
            @PathVariable("rootInstitutionalPageId") UUID rootInstitutionalPageId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestParam(name = "pageNumber") int pageNumber,
            @RequestParam(name = "pageSize") int pageSize);

    /**
     * A parameterless role check answered as a boxed Boolean decoded from the JSON response. Its
     * two siblings below follow the same pattern for their own roles.
     */
    @GetMapping(value = "/institutional-page/roles/moderate", produces = MediaType.APPLICATION_JSON_VALUE)
    Boolean hasIPModerateRole();

    /**
     * Same bodiless GET role check as above, against the edit path.
     */
    @GetMapping(value = "/institutional-page/roles/edit", produces = MediaType.APPLICATION_JSON_VALUE)
    Boolean hasIPEditRole();

    /**
     * Same bodiless GET role check as above, against the delete path.
     */
    @GetMapping(value = "/institutional-page/roles/delete", produces = MediaType.APPLICATION_JSON_VALUE)
    Boolean hasIPDeleteRole();

    /**
     * Moves the page to another folder with both ids carried in the path and no body. It returns
     * the page so callers can see the new folder assignment.
     */
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/folders/{newFolderId}",
            produces = APPLICATION_JSON_VALUE)
    InstitutionalPageIPDmDto updateFolderId(@PathVariable("institutionalPageId") UUID institutionalPageId,
                                            @PathVariable("newFolderId") UUID newFolderId,
                                            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
                                            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad);

    /**
     * Takes only the page id, with no projection or association options. It returns an
     * OutputRequestUpdateDmDto rather than the page DTO.
     */
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/request-update",
            produces = APPLICATION_JSON_VALUE)
    OutputRequestUpdateDmDto requestUpdateInstitutionalPageById(
            @PathVariable("institutionalPageId") UUID institutionalPageId);

    /**
     * Returns void, so any response body is discarded. With Feign's default error decoder, a
     * non-2xx status still surfaces to the caller as a thrown FeignException.
     */
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/cancel-update")
    void cancelUpdateInstitutionalPageById(
            @PathVariable("institutionalPageId") UUID institutionalPageId);

}
