/*
 * Exposes institutional page operations by supplying the method bodies of the API interface this
 * class implements. Each method hands its arguments, unchanged and in the same order, to
 * InstitutionalPageService and wraps the result with a fixed status. The controller keeps no state
 * besides the injected service and does no checking of its own, so validation, access rules and
 * errors must come from the service or the framework around it. Every call that returns an
 * OutputInstitutionalPageDto also passes outputProjection, associationsToLoad and
 * withPublications, so the caller chooses how much of each page is loaded and returned.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.controller;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.institutional_page.bs.api.InstitutionalPageApi;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputCreateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSearchForMemberInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputUpdateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InstitutionalPageView;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputRequestUpdateDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputWorkspaceItemDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.service.InstitutionalPageService;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequiredArgsConstructor
public class InstitutionalPageController implements InstitutionalPageApi {
    /**
     * Sole collaborator, injected through the Lombok-generated constructor because the field is
     * final.
     */
    private final InstitutionalPageService institutionalPageService;

    /**
     * Returns one page of results with 200. pageNumber, pageSize, sort and direction are forwarded
     * untouched, and none of them is range-checked here.
     */
    @Override
    public ResponseEntity<OutputPageDto<OutputInstitutionalPageDto>> getAllInstitutionalPages(
            final InstitutionalPageView view, final boolean includePublishedAndNotMember,
            final OutputProjection outputProjection, final Set<String> associationsToLoad,
            final boolean withPublications, final int pageNumber, final int pageSize, final String sort,
            final SortDirection direction
    ) {
        final OutputPageDto<OutputInstitutionalPageDto> institutionalPages =
                institutionalPageService.getAllInstitutionalPages(
                        view, includePublishedAndNotMember, outputProjection, associationsToLoad, withPublications,
                        pageNumber, pageSize, sort, direction);

        return new ResponseEntity<>(institutionalPages, HttpStatus.OK);
    }

    /**
     * Fetches one page by id and answers 200; nothing here catches exceptions, so a missing id or
     * refused access surfaces however the service signals it.
     */
    @Override
    public ResponseEntity<OutputInstitutionalPageDto> getInstitutionalPageById(final UUID institutionalPageId,
                                                                               final InstitutionalPageView view,
                                                                               final boolean includePublishedAndNotMember,
                                                                               final OutputProjection outputProjection,
                                                                               final Set<String> associationsToLoad,
                                                                               final boolean withPublications) {
        final OutputInstitutionalPageDto institutionalPage = institutionalPageService.getInstitutionalPageById(
                institutionalPageId, view, includePublishedAndNotMember, outputProjection, associationsToLoad,
                withPublications);

        return new ResponseEntity<>(institutionalPage, HttpStatus.OK);
    }

    /**
     * Creates a page from the DTO and the uploaded image file and answers 201 Created with the
     * result. The MultipartFile is passed on without being read here.
     */
    @Override
    public ResponseEntity<OutputInstitutionalPageDto> createInstitutionalPage(
            final OutputProjection outputProjection, final Set<String> associationsToLoad,
            final boolean withPublications, final InputCreateInstitutionalPageDto inputCreateInstitutionalPageDto,
            final MultipartFile imageFile
    ) {
        final OutputInstitutionalPageDto createdInstitutionalPage = institutionalPageService.createInstitutionalPage(
                outputProjection, associationsToLoad, withPublications, inputCreateInstitutionalPageDto,
                imageFile);

        return new ResponseEntity<>(createdInstitutionalPage, HttpStatus.CREATED);
    }

    /**
     * Takes the same DTO-plus-image shape as create, but answers 200 with the updated page rather
     * than 201.
     */
    @Override
    public ResponseEntity<OutputInstitutionalPageDto> updateInstitutionalPage(
            final UUID institutionalPageId, final OutputProjection outputProjection,
            final Set<String> associationsToLoad, final boolean withPublications,
            final InputUpdateInstitutionalPageDto inputUpdateInstitutionalPageDto, final MultipartFile imageFile) {
        final OutputInstitutionalPageDto updatedInstitutionalPage = institutionalPageService.updateInstitutionalPage(
                institutionalPageId, outputProjection, associationsToLoad, withPublications,
                inputUpdateInstitutionalPageDto, imageFile);

        return new ResponseEntity<>(updatedInstitutionalPage, HttpStatus.OK);
    }

    /**
     * Deletes by id and answers 204 with no body, so callers get no copy of the removed page.
     */
    @Override
    public ResponseEntity<Void> deleteInstitutionalPage(final UUID institutionalPageId) {
        institutionalPageService.deleteInstitutionalPage(institutionalPageId);

        return new ResponseEntity<>(HttpStatus.NO_CONTENT);
    }

    /**
     * Filters come from searchInstitutionalPageDto, while view, projection and paging arguments
     * are forwarded as in getAllInstitutionalPages; answers 200.
     */
    @Override
    public ResponseEntity<OutputPageDto<OutputInstitutionalPageDto>> search(
            final InstitutionalPageView view, final OutputProjection outputProjection,
            final Set<String> associationsToLoad, final boolean withPublications, final int pageNumber,
            final int pageSize, final String sort, final SortDirection direction,
            final InputSearchForMemberInstitutionalPageDto searchInstitutionalPageDto) {
        final OutputPageDto<OutputInstitutionalPageDto> institutionalPages = institutionalPageService.search(
                view, outputProjection, associationsToLoad, withPublications, pageNumber, pageSize, sort,
                direction, searchInstitutionalPageDto);

        return new ResponseEntity<>(institutionalPages, HttpStatus.OK);
    }

    /**
     * Lists pages for the hierarchy rooted at rootInstitutionalPageId. Paging and sorting work
     * like the other listings, and the answer is 200.
     */
    @Override
    public ResponseEntity<OutputPageDto<OutputInstitutionalPageDto>> findInstitutionalPagesHierarchyByRootId(
            final UUID rootInstitutionalPageId, final OutputProjection outputProjection,
            final Set<String> associationsToLoad, final boolean withPublications, final int pageNumber,
            final int pageSize, final String sort, final SortDirection direction) {
        final OutputPageDto<OutputInstitutionalPageDto> institutionalPages =
                institutionalPageService.findInstitutionalPagesHierarchyByRootId(
                        rootInstitutionalPageId, outputProjection, associationsToLoad, withPublications,
                        pageNumber, pageSize, sort, direction);

        return new ResponseEntity<>(institutionalPages, HttpStatus.OK);
    }

    /**
     * Returns workspace items as a plain List, not an OutputPageDto, so the response carries no
     * totals. pageNumber and pageSize are the only paging inputs, and no sort is offered.
     */
    @Override
    public ResponseEntity<List<OutputWorkspaceItemDto>> retrieveFolderContent(final UUID institutionalPageId,
                                                                              final int pageNumber, final int pageSize) {
        final List<OutputWorkspaceItemDto> outputWorkspaceItems = institutionalPageService.retrieveFolderContent(
                institutionalPageId, pageNumber, pageSize);

        return new ResponseEntity<>(outputWorkspaceItems, HttpStatus.OK);
    }

    /**
     * Unlike most methods here, returns the DTO directly instead of a ResponseEntity, so no status
     * is chosen in this class.
     */
    @Override
    public OutputInstitutionalPageDto requestModerationInstitutionalPage(
            final UUID institutionalPageId,
            final OutputProjection outputProjection,
            final Set<String> associationsToLoad,
            final boolean withPublications) {
        return institutionalPageService
                .requestModerationInstitutionalPage(institutionalPageId, outputProjection, associationsToLoad,
                        withPublications);
    }

    /**
     * Same pattern as requestModerationInstitutionalPage: the service result is returned directly,
     * and the status is left to the framework.
     */
    @Override
    public OutputInstitutionalPageDto requestPublicationInstitutionalPage(
            final UUID institutionalPageId,
            final OutputProjection outputProjection,
            final Set<String> associationsToLoad,
            final boolean withPublications) {
        return institutionalPageService
                .requestPublicationInstitutionalPage(institutionalPageId, outputProjection, associationsToLoad,
                        withPublications);
    }

    /**
     * Answers 200 with the service's OutputRequestUpdateDto. Only the page id is needed, so no
     * projection arguments apply.
     */
    @Override
    public ResponseEntity<OutputRequestUpdateDto> requestUpdateInstitutionalPageById(final UUID institutionalPageId) {
        final OutputRequestUpdateDto outputRequestUpdateDto = institutionalPageService
                .requestUpdateInstitutionalPageById(institutionalPageId);

        return new ResponseEntity<>(outputRequestUpdateDto, HttpStatus.OK);
    }

    /**
     * Answers 204 through the ResponseEntity builder, the same status deleteInstitutionalPage sets
     * with the constructor.
     */
    @Override
    public ResponseEntity<Void> cancelUpdateInstitutionalPageById(final UUID institutionalPageId) {
        institutionalPageService
                .cancelUpdateInstitutionalPageById(institutionalPageId);

        return ResponseEntity.noContent().build();
    }
}
