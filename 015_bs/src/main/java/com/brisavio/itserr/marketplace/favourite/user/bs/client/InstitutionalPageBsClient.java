/*
 * Feign client for the institutional-page service, used to search institutional pages and read
 * back a page of favourite-oriented results. Every query parameter of search is optional, and the
 * search criteria travel in the JSON body of a POST. The base URL comes from the
 * favourite-user.bs.institutional-page-bs.base-url property.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.client;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.institutionalpage.InputSearchForMemberInstitutionalPageDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.institutionalpage.InstitutionalPageViewIPDmDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.institutionalpage.OutputInstitutionalPageFavouriteDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.institutionalpage.OutputProjectionIPDmDto;

import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "institutional-page-bs", url = "${favourite-user.bs.institutional-page-bs.base-url}")
public interface InstitutionalPageBsClient {

	/**
	 * Fields in an interface are implicitly public static final, so this is a shared constant; its
	 * name pairs it with the associationsToLoad parameter of search.
	 */
	final String ASSOCIATION_TO_LOAD_WP_LEADERS = "wpLeads";

	/**
	 * View, output projection, association names and paging settings go as query parameters, while
	 * the filter object is the request body.
	 */
	@PostMapping(
			value = "/institutional-page/institutional-pages/search",
			consumes = MediaType.APPLICATION_JSON_VALUE,
			produces = MediaType.APPLICATION_JSON_VALUE
			)
	OutputPageDto<OutputInstitutionalPageFavouriteDto> search (
			@RequestParam(name = "view", required = false) InstitutionalPageViewIPDmDto view,
			@RequestParam(name = "outputProjection", required = false) OutputProjectionIPDmDto outputProjection,
			@RequestParam(name = "associationsToLoad", required = false) Set<String> associationsToLoad,
			@RequestParam(name = "withPublications", required = false) Boolean withPublications,
			@RequestParam(name = "pageNumber", required = false) Integer pageNumber,
			@RequestParam(name = "pageSize", required = false) Integer pageSize,
			@RequestParam(name = "sort", required = false) String sort,
			@RequestParam(name = "direction", required = false) SortDirection direction,
			@RequestBody InputSearchForMemberInstitutionalPageDto input
			);
	
}
