/*
 * Serves read-only HTTP access to published institutional pages by implementing
 * PublishedInstitutionalPageApi and handing every call to PublishedInstitutionalPageService. Each
 * of the three handlers passes its arguments to the service unchanged and in the same order, then
 * wraps the result in a 200 OK response. The controller keeps no state of its own beyond the
 * injected service, which reaches it through the constructor that Lombok's RequiredArgsConstructor
 * generates.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.controller;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.institutional_page.bs.api.PublishedInstitutionalPageApi;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSearchPublishedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.service.PublishedInstitutionalPageService;

import java.util.Set;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequiredArgsConstructor
public class PublishedInstitutionalPageController implements PublishedInstitutionalPageApi {

    /**
     * Final, so it can only be set through the generated constructor; it is the controller's only
     * collaborator.
     */
    private final PublishedInstitutionalPageService publishedInstitutionalPageService;

    @Override
    public ResponseEntity<OutputPageDto<OutputInstitutionalPageDto>> getAllPublishedInstitutionalPages(
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            int pageNumber,
            int pageSize,
            String sort,
            SortDirection direction
    ) {
        // No checks or defaults are applied to pageNumber, pageSize, sort or direction here, so
        // they reach the service exactly as they were bound from the request.
        var institutionalPages = publishedInstitutionalPageService.getAllPublishedInstitutionalPages(
                outputProjection,
                associationsToLoad,
                withPublications,
                pageNumber,
                pageSize,
                sort,
                direction
        );

        // The status is always 200 when the service returns; any exception thrown by the service
        // leaves this method uncaught.
        return new ResponseEntity<>(institutionalPages, HttpStatus.OK);
    }

    @Override
    public ResponseEntity<OutputInstitutionalPageDto> getPublishedInstitutionalPageById(
            UUID institutionalPageId,
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications
    ) {
        // The id and the loading options are forwarded as received; this method does no lookup or
        // existence check of its own.
        var institutionalPage = publishedInstitutionalPageService.getPublishedInstitutionalPageById(
                institutionalPageId,
                outputProjection,
                associationsToLoad,
                withPublications
        );

        return new ResponseEntity<>(institutionalPage, HttpStatus.OK);
    }

    @Override
    public ResponseEntity<OutputPageDto<OutputInstitutionalPageDto>> search(
            OutputProjection outputProjection,
            Set<String> associationsToLoad,
            boolean withPublications,
            int pageNumber,
            int pageSize,
            String sort,
            SortDirection direction, 
            InputSearchPublishedInstitutionalPageDto inputSearchInstitutionalPageDto
    ) {
        // Same paging and projection arguments as the list endpoint, with the search criteria body
        // passed last.
        var institutionalPages = publishedInstitutionalPageService.search(
                outputProjection,
                associationsToLoad,
                withPublications,
                pageNumber,
                pageSize,
                sort,
                direction,
                inputSearchInstitutionalPageDto
        );

        return new ResponseEntity<>(institutionalPages, HttpStatus.OK);
    }

}
