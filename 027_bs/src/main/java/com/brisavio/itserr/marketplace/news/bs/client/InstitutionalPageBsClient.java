/*
 * A Feign client for the institutional-page-bs service's search of published institutional pages,
 * with its base URL read from the property news.bs.institutional-page-bs.base-url. Search filters
 * travel in the JSON body. Projection, associations, publications flag, paging and sorting travel
 * as query parameters.
 */
package com.brisavio.itserr.marketplace.news.bs.client;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.news.bs.client.dto.institutionalpage.InputSearchPublishedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.institutionalpage.OutputProjectionInstitutionalPageDto;
import com.brisavio.itserr.marketplace.news.bs.client.dto.institutionalpage.OutputSearchPublishedInstitutionalPageDto;

import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "institutional-page-bs", url = "${news.bs.institutional-page-bs.base-url}")
public interface InstitutionalPageBsClient {

    /**
     * An interface field is implicitly public, static and final. This constant is meant as an
     * associationsToLoad entry, and a Set containing it is sent as a repeated associationsToLoad
     * query value.
     */
    String ASSOCIATION_TO_LOAD_NONE = "none";

    /**
     * Every query parameter is marked optional and uses wrapper types, so a caller may pass null.
     * Only the body is required. Sorting uses the core SortDirection type rather than Spring's
     * Sort.Direction.
     */
    @PostMapping(
            value = "/institutional-page/institutional-pages/published/search",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    OutputPageDto<OutputSearchPublishedInstitutionalPageDto> searchPublishedInstitutionalPages(
            @RequestParam(name = "outputProjection", required = false) OutputProjectionInstitutionalPageDto outputProjection,
            @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
            @RequestParam(name = "withPublications", required = false) Boolean withPublications,
            @RequestParam(name = "pageNumber", required = false) Integer pageNumber,
            @RequestParam(name = "pageSize", required = false) Integer pageSize,
            @RequestParam(name = "sort", required = false) String sort,
            @RequestParam(name = "direction", required = false) SortDirection direction,
            @RequestBody InputSearchPublishedInstitutionalPageDto inputSearchPublishedInstitutionalPageDto
    );
}
