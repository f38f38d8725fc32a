/*
 * Declares the reads over published institutional pages: a paged listing, a lookup by id and a
 * paged search. All three take the OutputProjection, associationsToLoad and withPublications trio.
 * The paged methods add page, size, sort and SortDirection and return OutputPageDto.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.service;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSearchPublishedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;

import java.util.Set;
import java.util.UUID;

public interface PublishedInstitutionalPageService {

    /**
     * Takes no view and no includePublishedAndNotMember flag, unlike
     * InstitutionalPageService.getAllInstitutionalPages.
     */
    OutputPageDto<OutputInstitutionalPageDto> getAllPublishedInstitutionalPages(
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            int page,
            int size,
            String sort,
            SortDirection sortDirection
    );

    /**
     * Same shape as the moderation lookup: the page id followed by the shaping trio.
     */
    OutputInstitutionalPageDto getPublishedInstitutionalPageById(
            UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications
    );

    OutputPageDto<OutputInstitutionalPageDto> search(
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            int page,
            int size,
            String sort,
            SortDirection sortDirection,
            InputSearchPublishedInstitutionalPageDto inputDto
    );

}
