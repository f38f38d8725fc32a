/*
 * Handles the moderation endpoints of ModerationApi: list, search, fetch by id, and accept or
 * reject a pending page. Each handler logs its route, then calls InstitutionalPageService once
 * with the caller id from JwtTokenHolder first. Projection and association names pass through
 * unchanged. The two listing handlers build a zero-based PageRequest sorted on the single property
 * named by sort. Which pages count as under moderation, and who may act on them, is decided in the
 * service, not here.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.controller;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.institutionalpage.dm.api.ModerationApi;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputPatchIPModerationRequestDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchModerationInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputModerationDto;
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

@RestController
@Slf4j
@RequiredArgsConstructor
public class ModerationController implements ModerationApi {

    private final InstitutionalPageService institutionalPageService;

    @Override
    public Page<OutputInstitutionalPageDto> findAllModerationInstitutionalPages(final OutputProjection outputProjection,
            final Set<String> associationsToLoad, final int pageNumber, final int pageSize, final String sort,
            final Sort.Direction direction) {
        log.debug("GET /institutional-page/institutional-pages/moderation");
        // Example: pageNumber 0 and pageSize 10 ask for the first ten rows. A negative page, a
        // size below 1 or an empty sort property makes Spring Data throw IllegalArgumentException
        // before the service is reached.
        return institutionalPageService.findAllModerationInstitutionalPages(JwtTokenHolder.getUserIdOrThrow(),
                outputProjection, associationsToLoad, PageRequest.of(pageNumber, pageSize, Sort.by(direction, sort)));
    }

    @Override
    public Page<OutputInstitutionalPageDto> searchModerationInstitutionalPages(final OutputProjection outputProjection,
            final Set<String> associationsToLoad, final int pageNumber, final int pageSize, final String sort,
            final Sort.Direction direction,
            final InputSearchModerationInstitutionalPageDto inputSearchModerationInstitutionalPageDto) {
        // The search DTO is written to the debug log through its toString.
        log.debug("POST /institutional-page/institutional-pages/moderation/search, inputSearch: {}",
                inputSearchModerationInstitutionalPageDto);
        // Paging is built as in the listing endpoint; the search criteria go to the service as
        // received, after the paging argument.
        return institutionalPageService.searchModerationInstitutionalPages(JwtTokenHolder.getUserIdOrThrow(),
                outputProjection, associationsToLoad, PageRequest.of(pageNumber, pageSize, Sort.by(direction, sort)),
                inputSearchModerationInstitutionalPageDto);
    }

    @Override
    public OutputInstitutionalPageDto findModerationInstitutionalPageById(final UUID institutionalPageId,
            final OutputProjection outputProjection, final Set<String> associationsToLoad) {
        log.debug("GET /institutional-page/institutional-pages/moderation/{}", institutionalPageId);
        // Fetches a single page through the moderation lookup rather than the member or published
        // lookups, with the same output options.
        return institutionalPageService.findModerationInstitutionalPageById(JwtTokenHolder.getUserIdOrThrow(),
                institutionalPageId, outputProjection, associationsToLoad);
    }

    @Override
    public OutputModerationDto acceptOrRejectPendingInstitutionalPage(final UUID institutionalPageId,
            final OutputProjection outputProjection, final Set<String> associationsToLoad,
            final InputPatchIPModerationRequestDto inputPatchIPModerationRequestDto) {
        // The patch body is logged through its toString together with the page id.
        log.debug("PATCH /institutional-page/institutional-pages/moderation/{}, input: {}", institutionalPageId,
                inputPatchIPModerationRequestDto);
        // The whole patch body is forwarded unchanged. The result type is OutputModerationDto, not
        // the page DTO the other handlers return.
        return institutionalPageService.acceptOrRejectPendingInstitutionalPage(JwtTokenHolder.getUserIdOrThrow(),
                institutionalPageId, outputProjection, associationsToLoad, inputPatchIPModerationRequestDto);
    }
}
