/*
 * Fetches published institutional pages from the Institutional Page BS, one page of results at a
 * time. The results come back as generic maps inside an OutputPageDto. The base URL comes from the
 * institutional-page-bs.base-url property. pageNumber is marked @PositiveOrZero and pageSize
 * @Positive, so the first page is 0. Callers pick the projection and associations with the
 * constants declared here.
 */
package com.brisavio.itserr.marketplace.search.bs.client.institutionalpage;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;

import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.util.Map;
import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Client for the Institutional Page BS.
 */
@FeignClient(name = "institutional-page-bs", url = "${institutional-page-bs.base-url}")
public interface InstitutionalPageBsClient {

  //~ Constants --------------------------------------------------------------------------------------------------------


  public static final String OUTPUT_PROJECTION_FULL = "FULL";
  /**
   * Meant for the associationsToLoad set; for example, Set.of("all") is sent as the query
   * parameter associationsToLoad=all.
   */
  public static final String ASSOCIATION_TO_LOAD_ALL = "all";

  //~ Methods ----------------------------------------------------------------------------------------------------------


  @GetMapping(path = "/institutional-page/institutional-pages/published", produces = "application/json")
  OutputPageDto<Map<String, Object>> getAllPublishedInstitutionalPages(
      @RequestParam(name = "outputProjection") String outputProjection,
      @RequestParam(name = "associationsToLoad") Set<String> associationsToLoad,
      @RequestParam(name = "withPublications") boolean withPublications,
      @RequestParam(name = "pageNumber") @PositiveOrZero int pageNumber,
      @RequestParam(name = "pageSize") @Positive int pageSize,
      @RequestParam(name = "sort") String sort,
      @RequestParam(name = "direction") SortDirection direction
  );

}
