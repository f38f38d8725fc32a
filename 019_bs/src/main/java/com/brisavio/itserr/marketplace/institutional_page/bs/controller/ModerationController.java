/*
 * Serves the moderation side of institutional pages by delegating each call to ModerationService
 * and returning its result with status 200. The two listing methods differ only in that
 * searchModerationInstitutionalPages also takes a filter DTO. Both pass paging, sorting and the
 * projection arguments through unchanged. The class keeps only the injected service and performs
 * no checks of its own. It also catches no exceptions, so any rule about who may moderate, or
 * which status changes are allowed, must come from the service or the framework around it.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.controller;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.institutional_page.bs.api.ModerationApi;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputModerationStatusDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSearchModerationInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.service.ModerationService;

import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class ModerationController implements ModerationApi {

    /**
     * Final field, so Lombok's generated constructor injects it.
     */
    private final ModerationService moderationService;

    /**
     * Filtered listing: the search DTO narrows the results, while paging, sort and projection work
     * as in getModerationInstitutionalPages.
     */
    @Override
    public ResponseEntity<OutputPageDto<OutputInstitutionalPageDto>> searchModerationInstitutionalPages(
            final OutputProjection outputProjection, final Set<String> associationsToLoad,
            final boolean withPublications, final int pageNumber, final int pageSize, final String sort,
            final SortDirection direction,
            final InputSearchModerationInstitutionalPageDto inputSearchModerationInstitutionalPageDto) {
        final OutputPageDto<OutputInstitutionalPageDto> moderationInstitutionalPages =
                moderationService.searchModerationInstitutionalPages(
                        outputProjection, associationsToLoad, withPublications,
                        pageNumber, pageSize, sort, direction,
                        inputSearchModerationInstitutionalPageDto);

        return new ResponseEntity<>(moderationInstitutionalPages, HttpStatus.OK);
    }

    /**
     * Unfiltered listing from the moderation service, wrapped in OutputPageDto with 200.
     */
    @Override
    public ResponseEntity<OutputPageDto<OutputInstitutionalPageDto>> getModerationInstitutionalPages(
            final OutputProjection outputProjection, final Set<String> associationsToLoad,
            final boolean withPublications, final int pageNumber, final int pageSize, final String sort,
            final SortDirection direction) {
        final OutputPageDto<OutputInstitutionalPageDto> moderationInstitutionalPages =
                moderationService.getModerationInstitutionalPages(
                        outputProjection, associationsToLoad, withPublications,
                        pageNumber, pageSize, sort, direction);

        return new ResponseEntity<>(moderationInstitutionalPages, HttpStatus.OK);
    }

    /**
     * Looks up one page through ModerationService rather than InstitutionalPageService, so the
     * result follows that service's rules; answers 200.
     */
    @Override
    public ResponseEntity<OutputInstitutionalPageDto> getModerationInstitutionalPageById(
            final UUID institutionalPageId, final OutputProjection outputProjection,
            final Set<String> associationsToLoad, final boolean withPublications) {
        final OutputInstitutionalPageDto moderationInstitutionalPage =
                moderationService.getModerationInstitutionalPageById(
                        institutionalPageId, outputProjection, associationsToLoad, withPublications);

        return new ResponseEntity<>(moderationInstitutionalPage, HttpStatus.OK);
    }

    /**
     * Applies the status carried by inputModerationStatusDto to the page. Answers 200 with the
     * returned page, shaped by the projection arguments, rather than 201 or 204.
     */
    @Override
    public ResponseEntity<OutputInstitutionalPageDto> changeInstitutionalPageModerationStatus(
            final UUID institutionalPageId, final OutputProjection outputProjection,
            final Set<String> associationsToLoad, final boolean withPublications,
            final InputModerationStatusDto inputModerationStatusDto) {
        final OutputInstitutionalPageDto institutionalPageDto =
                moderationService.changeInstitutionalPageModerationStatus(
                        institutionalPageId, outputProjection, associationsToLoad, withPublications,
                        inputModerationStatusDto);

        return new ResponseEntity<>(institutionalPageDto, HttpStatus.OK);
    }
}
