/*
 * Handles the PublicationApi endpoints: search, list and fetch-by-id over published pages. Unlike
 * the other controllers, no handler calls JwtTokenHolder, so no caller id reaches
 * InstitutionalPageService. The listing handlers build a zero-based PageRequest sorted on the
 * single property named by sort. Projection and association names pass through unchanged.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.controller;

import com.brisavio.itserr.marketplace.institutionalpage.dm.api.PublicationApi;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchPublishedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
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
 * Published pages, read without a user.
 */
@RestController
@Slf4j
@RequiredArgsConstructor
public class PublicationController implements PublicationApi {

    private final InstitutionalPageService institutionalPageService;

    @Override
    public Page<OutputInstitutionalPageDto> searchPublishedInstitutionalPages(final OutputProjection outputProjection,
            final Set<String> associationsToLoad, final int pageNumber, final int pageSize, final String sort,
            final Sort.Direction direction, final InputSearchPublishedInstitutionalPageDto inputSearch) {
        // The search criteria are logged through their toString.
        log.debug("POST /institutional-page/institutional-pages/published/search, inputSearch: {}", inputSearch);
        // Paging is built before the criteria and passed ahead of them; a negative page, a size
        // below 1 or an empty sort property makes Spring Data throw IllegalArgumentException
        // first.
        return institutionalPageService.searchPublishedInstitutionalPages(outputProjection, associationsToLoad,
                PageRequest.of(pageNumber, pageSize, Sort.by(direction, sort)), inputSearch);
    }

    @Override
    public Page<OutputInstitutionalPageDto> findAllPublishedInstitutionalPages(final OutputProjection outputProjection,
            final Set<String> associationsToLoad, final int pageNumber, final int pageSize, final String sort,
            final Sort.Direction direction) {
        log.debug("GET /institutional-page/institutional-pages/published");
        // Example: pageNumber 1 with pageSize 25 asks for rows 25 to 49 of the published pages.
        return institutionalPageService.findAllPublishedInstitutionalPages(outputProjection, associationsToLoad,
                PageRequest.of(pageNumber, pageSize, Sort.by(direction, sort)));
    }

    @Override
    public OutputInstitutionalPageDto findPublishedInstitutionalPageById(final UUID institutionalPageId,
            final OutputProjection outputProjection, final Set<String> associationsToLoad) {
        log.debug("GET /institutional-page/institutional-pages/published/{}", institutionalPageId);
        // Takes only the page id and output options; with no caller id, the answer cannot depend
        // on membership.
        return institutionalPageService.findPublishedInstitutionalPageById(institutionalPageId, outputProjection,
                associationsToLoad);
    }
}
