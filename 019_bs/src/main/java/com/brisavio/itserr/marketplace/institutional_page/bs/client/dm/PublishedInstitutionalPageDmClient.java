/*
 * Declares a Spring Cloud OpenFeign client that reads published institutional pages from the
 * institutional-page-dm service, whose base address comes from the institutional-page-dm.base-url
 * property. Spring builds the implementation at runtime: each method call becomes one HTTP
 * request, and the JSON reply is mapped onto the return type. Two of the methods return one page
 * of results and take the same paging and sort parameters, plus optional projection and
 * association selectors. The third method fetches a single published page by its id.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.client.dm;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.InstitutionalPageIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.client.dm.dto.OutputProjectionIPDmDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSearchPublishedInstitutionalPageDto;

import java.util.Set;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

/**
 * The contextId gives this client its own Spring bean and configuration context, so it can share
 * the service name institutional-page-dm with other Feign clients without a bean-name clash.
 */
@FeignClient(name = "institutional-page-dm", contextId = "published-institutional-page-dm", url = "${institutional-page-dm.base-url}")
public interface PublishedInstitutionalPageDmClient {

        /**
         * Uses POST so the filter criteria travel as the JSON request body, while paging, sorting
         * and the optional projection and associations go in the query string.
         */
        @PostMapping(value = "/institutional-page/institutional-pages/published/search", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
    OutputPageDto<InstitutionalPageIPDmDto> searchPublishedInstitutionalPages(
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjectionDto,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestParam(name = "pageNumber") int pageNumber,
            @RequestParam(name = "pageSize") int pageSize,
            @RequestParam(name = "sort") String sort,
            @RequestParam(name = "direction") SortDirection sortDirection,
            @RequestBody InputSearchPublishedInstitutionalPageDto input
    );

    /**
     * Takes the same query parameters as the search call but sends no filter body, so no criteria
     * narrow the returned page.
     */
    @GetMapping(value = "/institutional-page/institutional-pages/published", produces = APPLICATION_JSON_VALUE)
    OutputPageDto<InstitutionalPageIPDmDto> findAllPublishedInstitutionalPages(
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjectionDto,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestParam(name = "pageNumber") int pageNumber,
            @RequestParam(name = "pageSize") int pageSize,
            @RequestParam(name = "sort") String sort,
            @RequestParam(name = "direction") SortDirection sortDirection
    );

    /**
     * Fetches one published page: the id is written into the URL path, and the optional selectors
     * shape the returned DTO.
     */
    @GetMapping(value = "/institutional-page/institutional-pages/published/{institutionalPageId}", produces = APPLICATION_JSON_VALUE)
    InstitutionalPageIPDmDto findPublishedInstitutionalPageById(
            @PathVariable(name = "institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjectionDto,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad
    );
}
