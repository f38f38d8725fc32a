/*
 * Feign client for the search data service that posts a favourite-detail request and gets back one
 * page of catalog favourites, with optional filters, paging and sorting.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.client;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.InputFindFavouriteDetailDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.search.OutputCatalogFavouriteDto;

import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "search-dm", url = "${favourite-user.bs.search-dm.base-url}")
public interface SearchDmClient {

	/**
	 * Declared defaults are page 0, size 10, sort relevance and direction DESC; pageNumber and
	 * pageSize are primitive ints, so callers always pass a value for them, and the constraints
	 * require pageNumber of at least 0 and pageSize of at least 1.
	 */
	@PostMapping("/catalog/favourite")
	public OutputPageDto<OutputCatalogFavouriteDto> getFavourite(
			@RequestBody InputFindFavouriteDetailDto inputFindFavouriteDetailDto,
			@RequestParam(value = "filters", required = false) String filters,	
			@RequestParam(name="pageNumber", required = false, defaultValue = "0") @PositiveOrZero int pageNumber,
			@RequestParam(name="pageSize", required = false, defaultValue = "10") @Positive int pageSize,
			@RequestParam(name="sort", required = false, defaultValue = "relevance") String sort,
			@RequestParam(name="direction", required = false, defaultValue = "DESC") SortDirection direction
			);
	
}
