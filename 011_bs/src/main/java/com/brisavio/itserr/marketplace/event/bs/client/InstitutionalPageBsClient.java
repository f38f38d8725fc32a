/*
 * Declarative HTTP client for the institutional page business service, whose base URL comes from
 * the event.bs.institutional-page-bs.base-url property. Both methods POST a JSON search body and
 * get back one page of OutputInstitutionalPageBsDto. Paging, sorting, projection, associations and
 * the publications flag travel as optional query parameters. The first search adds a view
 * parameter and takes a member-oriented filter body; the second targets published pages only and
 * takes InputSearchPublishedInstitutionalPageDto.
 */
package com.brisavio.itserr.marketplace.event.bs.client;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage.InputSearchForMemberInstitutionalPageDto;
import com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage.InputSearchPublishedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage.InstitutionalPageView;
import com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage.OutputInstitutionalPageBsDto;
import com.brisavio.itserr.marketplace.event.bs.client.dto.institutionalpage.OutputProjection;

import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "institutional-page-bs", url = "${event.bs.institutional-page-bs.base-url}")
public interface InstitutionalPageBsClient {

  /**
   * Value meant for the associationsToLoad parameter; as an interface field it is implicitly
   * public static final.
   */
  String ASSOCIATION_TO_LOAD_NONE = "none";

  /**
   * Unlike the published search, this call also accepts a view and its body is
   * InputSearchForMemberInstitutionalPageDto.
   */
  @PostMapping(value = "/institutional-page/institutional-pages/search",
      consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
  OutputPageDto<OutputInstitutionalPageBsDto> search(
      @RequestParam(name = "view", required = false) InstitutionalPageView view,
      @RequestParam(name = "outputProjection", required = false) OutputProjection outputProjection,
      @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
      @RequestParam(name = "withPublications", required = false) Boolean withPublications,
      @RequestParam(name = "pageNumber", required = false) Integer pageNumber,
      @RequestParam(name = "pageSize", required = false) Integer pageSize,
      @RequestParam(name = "sort", required = false) String sort,
      @RequestParam(name = "direction", required = false) SortDirection direction,
      @RequestBody InputSearchForMemberInstitutionalPageDto input);

  /**
   * Same paging and projection parameters as search, but with no view parameter and a
   * published-page filter body.
   */
  @PostMapping(value = "/institutional-page/institutional-pages/published/search",
      consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
  OutputPageDto<OutputInstitutionalPageBsDto> searchPublishedInstitutionalPages(
      @RequestParam(name = "outputProjection", required = false) OutputProjection outputProjection,
      @RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
      @RequestParam(name = "withPublications", required = false) Boolean withPublications,
      @RequestParam(name = "pageNumber", required = false) Integer pageNumber,
      @RequestParam(name = "pageSize", required = false) Integer pageSize,
      @RequestParam(name = "sort", required = false) String sort,
      @RequestParam(name = "direction", required = false) SortDirection direction,
      @RequestBody InputSearchPublishedInstitutionalPageDto input);
}
