/*
 * Implements InstitutionalPageApi, whose declarations carry the routes and parameter bindings.
 * Every handler logs its route at debug level, then calls InstitutionalPageService once with the
 * caller id from JwtTokenHolder first. The projection and association names are passed on
 * unchanged, and the handler returns the service result as is. Listing handlers also turn the raw
 * page number, size, sort property and direction into a Spring PageRequest. The service is the
 * only state held.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.controller;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.institutionalpage.dm.api.InstitutionalPageApi;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputCreateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchForMemberInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputUpdateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputRequestUpdateDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.InstitutionalPageView;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.OutputProjection;
import com.brisavio.itserr.marketplace.institutionalpage.dm.service.InstitutionalPageService;

import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST entry point of the page endpoints: each takes the caller from the token and delegates
 * to InstitutionalPageService.
 */
@RestController
@Slf4j
@RequiredArgsConstructor
public class InstitutionalPageController implements InstitutionalPageApi {

    private final InstitutionalPageService institutionalPageService;

    @Override
    public OutputInstitutionalPageDto createInstitutionalPage(final OutputProjection outputProjection,
            final Set<String> associationsToLoad, final InputCreateInstitutionalPageDto inputDto) {
        // SLF4J formats the DTO through its toString, so the whole input body reaches the debug
        // log.
        log.debug("POST /institutional-page/institutional-pages, inputDto: {}", inputDto);
        // The controller does not check outputProjection or associationsToLoad; they go to the
        // service as received, together with the caller id.
        return institutionalPageService.createInstitutionalPage(JwtTokenHolder.getUserIdOrThrow(), outputProjection,
                associationsToLoad, inputDto);
    }

    @Override
    public Page<OutputInstitutionalPageDto> findAllInstitutionalPages(final InstitutionalPageView view,
            final boolean includePublishedAndNotMember, final OutputProjection outputProjection,
            final Set<String> associationsToLoad, final int pageNumber, final int pageSize, final String sort,
            final Sort.Direction direction) {
        log.debug("GET /institutional-page/institutional-pages");
        // PageRequest.of is zero-based. Example: pageNumber 2 with pageSize 20 asks for rows 40 to
        // 59. Spring Data throws IllegalArgumentException before the service runs if the page is
        // negative, the size is below 1 or the sort property is empty. Sort.by orders on the
        // single property named by sort.
        return institutionalPageService.findAllInstitutionalPages(JwtTokenHolder.getUserIdOrThrow(), view,
                includePublishedAndNotMember, outputProjection, associationsToLoad,
                PageRequest.of(pageNumber, pageSize, Sort.by(direction, sort)));
    }

    @Override
    public Page<OutputInstitutionalPageDto> search(final InstitutionalPageView view,
            final OutputProjection outputProjection, final Set<String> associationsToLoad, final int pageNumber,
            final int pageSize, final String sort, final Sort.Direction direction,
            final InputSearchForMemberInstitutionalPageDto inputDto) {
        log.debug("POST /institutional-page/institutional-pages/search, inputDto: {}", inputDto);
        // Builds the paging as findAllInstitutionalPages does. This endpoint takes no separate
        // includePublishedAndNotMember argument, because the search DTO carries that flag with the
        // other criteria.
        return institutionalPageService.searchInstitutionalPages(JwtTokenHolder.getUserIdOrThrow(), view,
                outputProjection, associationsToLoad, PageRequest.of(pageNumber, pageSize, Sort.by(direction, sort)),
                inputDto);
    }

    @Override
    public OutputInstitutionalPageDto findInstitutionalPageById(final UUID institutionalPageId,
            final InstitutionalPageView view, final boolean includePublishedAndNotMember,
            final OutputProjection outputProjection, final Set<String> associationsToLoad) {
        log.debug("GET /institutional-page/institutional-pages/{}", institutionalPageId);
        // The view and includePublishedAndNotMember flag pass straight through with the page id,
        // so what a non-member may see is settled in the service.
        return institutionalPageService.findInstitutionalPageById(JwtTokenHolder.getUserIdOrThrow(),
                institutionalPageId, view, includePublishedAndNotMember, outputProjection, associationsToLoad);
    }

    @Override
    public OutputInstitutionalPageDto updateInstitutionalPageById(final UUID institutionalPageId,
            final OutputProjection outputProjection, final Set<String> associationsToLoad,
            final InputUpdateInstitutionalPageDto inputDto) {
        log.debug("PUT /institutional-page/institutional-pages/{}, inputDto: {}", institutionalPageId, inputDto);
        // The update body goes on unchanged; the response is the page as the service returns it
        // after the update.
        return institutionalPageService.updateInstitutionalPageById(JwtTokenHolder.getUserIdOrThrow(),
                institutionalPageId, outputProjection, associationsToLoad, inputDto);
    }

    @Override
    public OutputInstitutionalPageDto deleteInstitutionalPageById(final UUID institutionalPageId,
            final OutputProjection outputProjection, final Set<String> associationsToLoad) {
        log.debug("DELETE /institutional-page/institutional-pages/{}", institutionalPageId);
        // Delete still returns a page DTO shaped by the given projection, not an empty body.
        return institutionalPageService.deleteInstitutionalPageById(JwtTokenHolder.getUserIdOrThrow(),
                institutionalPageId, outputProjection, associationsToLoad);
    }

    @Override
    public Page<OutputInstitutionalPageDto> findInstitutionalPagesHierarchyByRootId(final UUID rootInstitutionalPageId,
            final OutputProjection outputProjection, final Set<String> associationsToLoad, final int pageNumber,
            final int pageSize, final String sort, final Sort.Direction direction) {
        log.debug("GET /institutional-page/institutional-pages/{}/hierarchy", rootInstitutionalPageId);
        // Paging and sorting apply to the pages returned for the given root, built the same way as
        // in the listing endpoints.
        return institutionalPageService.findInstitutionalPagesHierarchyByRootId(JwtTokenHolder.getUserIdOrThrow(),
                rootInstitutionalPageId, outputProjection, associationsToLoad,
                PageRequest.of(pageNumber, pageSize, Sort.by(direction, sort)));
    }

    @Override
    public OutputInstitutionalPageDto updateFolderId(final UUID institutionalPageId, final UUID newFolderId,
            final OutputProjection outputProjection, final Set<String> associationsToLoad) {
        log.debug("PUT /institutional-page/institutional-pages/{}/folders/{}", institutionalPageId, newFolderId);
        // Both ids come from the path; the new folder id is not checked here.
        return institutionalPageService.updateFolderId(JwtTokenHolder.getUserIdOrThrow(), institutionalPageId,
                newFolderId, outputProjection, associationsToLoad);
    }

    @Override
    public OutputInstitutionalPageDto requestModerationInstitutionalPageById(final UUID institutionalPageId,
            final OutputProjection outputProjection, final Set<String> associationsToLoad) {
        log.debug("PUT /institutional-page/institutional-pages/{}/request-moderation", institutionalPageId);
        // The service method drops the ById suffix; there is no request body, only the page id and
        // the output options.
        return institutionalPageService.requestModerationInstitutionalPage(JwtTokenHolder.getUserIdOrThrow(),
                institutionalPageId, outputProjection, associationsToLoad);
    }

    @Override
    public OutputInstitutionalPageDto requestPublicationInstitutionalPageById(final UUID institutionalPageId,
            final OutputProjection outputProjection, final Set<String> associationsToLoad) {
        log.debug("PUT /institutional-page/institutional-pages/{}/request-publication", institutionalPageId);
        // Same shape as the moderation request: page id plus output options, with no body.
        return institutionalPageService.requestPublicationInstitutionalPage(JwtTokenHolder.getUserIdOrThrow(),
                institutionalPageId, outputProjection, associationsToLoad);
    }

    @Override
    public OutputRequestUpdateDto requestUpdateInstitutionalPageById(final UUID institutionalPageId) {
        log.debug("PUT /institutional-page/institutional-pages/{}/request-update", institutionalPageId);
        // Unlike the other page actions, the result is an OutputRequestUpdateDto rather than the
        // page DTO, and no projection or associations are taken.
        return institutionalPageService.requestUpdateInstitutionalPageById(JwtTokenHolder.getUserIdOrThrow(),
                institutionalPageId);
    }

    @Override
    public void cancelUpdateInstitutionalPageById(final UUID institutionalPageId) {
        log.debug("PUT /institutional-page/institutional-pages/{}/cancel-update", institutionalPageId);
        // Returns nothing, so the client gets no page state back from a cancel.
        institutionalPageService.cancelUpdateInstitutionalPageById(JwtTokenHolder.getUserIdOrThrow(),
                institutionalPageId);
    }
}
