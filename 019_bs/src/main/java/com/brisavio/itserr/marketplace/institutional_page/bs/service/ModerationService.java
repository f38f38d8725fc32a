/*
 * Declares the moderation-side reads and status change for institutional pages. All four methods
 * take the OutputProjection, associationsToLoad and withPublications trio. The two paged methods
 * also take page, size, sort and SortDirection and return OutputPageDto. No parameter or result
 * here carries @NonNull.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.service;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputModerationStatusDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSearchModerationInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;

import java.util.Set;
import java.util.UUID;

public interface ModerationService {

    /**
     * Unlike InstitutionalPageService.getAllInstitutionalPages, this takes no view and no
     * includePublishedAndNotMember flag.
     */
    OutputPageDto<OutputInstitutionalPageDto> getModerationInstitutionalPages(
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            int page,
            int size,
            String sort,
            SortDirection sortDirection
    );

    /**
     * Lookup by id with the same shaping trio and no view argument.
     */
    OutputInstitutionalPageDto getModerationInstitutionalPageById(
            UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications
    );

    /**
     * This returns the page DTO after the status change, shaped by the same projection,
     * associationsToLoad and flag.
     */
    OutputInstitutionalPageDto changeInstitutionalPageModerationStatus(
            UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            InputModerationStatusDto inputDto
    );

    /**
     * The search DTO comes last, after the sort arguments, as in the other search methods.
     */
    OutputPageDto<OutputInstitutionalPageDto> searchModerationInstitutionalPages(
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            int page,
            int size,
            String sort,
            SortDirection sortDirection,
            InputSearchModerationInstitutionalPageDto inputDto
    );

}
