/*
 * Declares the service contract for institutional pages: create, update and delete, single and
 * paged reads, search, hierarchy traversal from a root, folder content, moderation, publication
 * and update requests, and republishing. Eight of the thirteen methods take the same shaping
 * arguments (OutputProjection, associationsToLoad and withPublications), which control how the
 * returned OutputInstitutionalPageDto is built. The paged reads add page, size, a sort string and
 * a SortDirection and return OutputPageDto. Create and update also take a MultipartFile alongside
 * the input DTO.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.service;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputCreateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSearchForMemberInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputUpdateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InstitutionalPageView;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputRequestUpdateDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputWorkspaceItemDto;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.lang.NonNull;
import org.springframework.web.multipart.MultipartFile;

/**
 * Parameter order is not uniform across these methods. The two getters put includePublishedAndNotMember
 * before the projection, while the rest put withPublications after associationsToLoad. Callers must
 * match each signature, since the booleans and sets will not catch a swap.
 */
public interface InstitutionalPageService {

    /**
     * The shaping arguments come before the input DTO and the file. updateInstitutionalPage uses
     * the same order with the page id in front, so both calls can be built alike.
     */
    OutputInstitutionalPageDto createInstitutionalPage(
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            InputCreateInstitutionalPageDto inputDto,
            MultipartFile file
    );

    OutputPageDto<OutputInstitutionalPageDto> getAllInstitutionalPages(
            @NonNull InstitutionalPageView view,
            boolean includePublishedAndNotMember,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            int page,
            int size,
            String sort,
            SortDirection sortDirection
    );

    /**
     * The view is required here as in the listing call. The two booleans sit apart,
     * includePublishedAndNotMember third and withPublications last, so they are easy to swap.
     */
    OutputInstitutionalPageDto getInstitutionalPageById(
            UUID institutionalPageId,
            @NonNull InstitutionalPageView view,
            boolean includePublishedAndNotMember,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications
    );

    /**
     * Mirrors createInstitutionalPage's argument order, with the target page id prepended.
     */
    OutputInstitutionalPageDto updateInstitutionalPage(
            UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            InputUpdateInstitutionalPageDto inputDto,
            MultipartFile file
    );

    /**
     * Returns nothing, so callers receive no DTO of the removed page, unlike
     * ParagraphService.deleteParagraph.
     */
    void deleteInstitutionalPage(UUID institutionalPageId);

    @NonNull
    OutputPageDto<OutputInstitutionalPageDto> search(
            @NonNull InstitutionalPageView view,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            int page,
            int size,
            String sort,
            SortDirection sortDirection,
            @NonNull InputSearchForMemberInstitutionalPageDto inputDto
    );

    /**
     * The root id is required, and the result is a non-null page of DTOs with the usual shaping,
     * paging and sort arguments.
     */
    @NonNull
    OutputPageDto<OutputInstitutionalPageDto> findInstitutionalPagesHierarchyByRootId(
            @NonNull UUID rootId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            int page,
            int size,
            String sort,
            SortDirection sortDirection
    );

    /**
     * Takes page and size but returns a plain List rather than OutputPageDto, so no total count
     * comes back. It has no sort or shaping arguments.
     */
    List<OutputWorkspaceItemDto> retrieveFolderContent(
            UUID institutionalPageId,
            int page,
            int size
    );

    /**
     * Takes the page id plus the shaping arguments and returns the page DTO, the same shape as
     * requestPublicationInstitutionalPage.
     */
    OutputInstitutionalPageDto requestModerationInstitutionalPage(
            UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications
    );

    OutputInstitutionalPageDto requestPublicationInstitutionalPage(
            UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications
    );

    @NonNull
    OutputRequestUpdateDto requestUpdateInstitutionalPageById(@NonNull UUID institutionalPageId);

    /**
     * The void counterpart to requestUpdateInstitutionalPageById, taking the same required id.
     */
    void cancelUpdateInstitutionalPageById(@NonNull UUID institutionalPageId);

    /**
     * Publishes every published institutional page again on the entity stream, as created.
     */
    void publishAllInstitutionalPagesMessages();
}
