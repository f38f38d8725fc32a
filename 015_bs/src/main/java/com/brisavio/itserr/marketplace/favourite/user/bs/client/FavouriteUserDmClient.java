/*
 * Feign client for the favourite-user data service, covering create, read, patch and delete of
 * single favourites by UUID, plus lookups keyed by context and subContext. Paged lookups take page
 * number, size, sort and direction as query parameters and return an OutputPageDto, while the
 * item-ID lookups return plain lists. The base URL is read from the
 * favourite-user.bs.favourite-user-dm.base-url property.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.client;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.InputCreateFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.InputPatchFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.OutputFavouriteUserItemDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.OutputFavouriteUserItemSubscriberDto;

import jakarta.validation.Valid;

import java.util.List;
import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Sort;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "favourite-user-dm", url = "${favourite-user.bs.favourite-user-dm.base-url}")
public interface FavouriteUserDmClient {

	/**
	 * Sends the input as a JSON body and reads the created favourite back as JSON.
	 */
	@PostMapping(value = "/favourite-user/items", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
	public OutputFavouriteUserItemDto create(@RequestBody InputCreateFavouriteUserItemDto input);
	
	@GetMapping("/favourite-user/items/{favouriteUserItemId}")
	public OutputFavouriteUserItemDto get(@PathVariable("favouriteUserItemId") UUID favouriteUserItemId);
	
	@DeleteMapping("/favourite-user/items/{favouriteUserItemId}")
	public void delete(@PathVariable("favouriteUserItemId") UUID favouriteUserItemId);
	
	/**
	 * Sends the patch DTO as the request body to the same path that get and delete use.
	 */
	@PatchMapping("/favourite-user/items/{favouriteUserItemId}")
	public OutputFavouriteUserItemDto patch(@PathVariable("favouriteUserItemId") UUID favouriteUserItemId, @Valid @RequestBody InputPatchFavouriteUserItemDto input);

	/**
	 * All six query parameters are required, and pageNumber and pageSize are primitive ints, so a
	 * value is always sent for them; sort and direction travel as plain strings here.
	 */
	@GetMapping(value = "/favourite-user/items", produces = MediaType.APPLICATION_JSON_VALUE)
	public OutputPageDto<OutputFavouriteUserItemDto> findByContext(
			@RequestParam(name = "context") String context,
			@RequestParam(name = "subContext") String subContext,
			@RequestParam(name = "pageNumber") int pageNumber,
			@RequestParam(name = "pageSize") int pageSize,
			@RequestParam(name = "sort") String sort,
			@RequestParam(name = "direction") String direction
			);
	
	/**
	 * Item IDs travel as one joined string, with the separator sent as its own parameter, for
	 * example itemIds "a,b" with itemIdSeparator ","; the result is an unpaged list.
	 */
	@GetMapping(value = "/favourite-user/items-by-item-ids", produces = MediaType.APPLICATION_JSON_VALUE)
	public List<OutputFavouriteUserItemDto> findByContextAndItemIds(
			@RequestParam(name = "context") String context,
			@RequestParam(name = "subContext") String subContext,
			@RequestParam(name = "itemIds") String itemIds,
			@RequestParam(name = "itemIdSeparator") String itemIdSeparator
			);

	/**
	 * Unlike the other lookups, subContext is optional here, and the response is read as a list of
	 * favourites rather than void.
	 */
	@DeleteMapping(value = "/favourite-user/items-by-item-id", produces = MediaType.APPLICATION_JSON_VALUE)
	public List<OutputFavouriteUserItemDto> deleteByContextAndItemId(
			@RequestParam(name = "context") String context,
			@RequestParam(name = "subContext", required = false) String subContext,
			@RequestParam(name = "itemId") String itemId
			);
	
	/**
	 * Pages through the subscribers of one item in a context; direction is typed as Spring Data's
	 * Sort.Direction instead of the plain string used by findByContext.
	 */
	@GetMapping(value = "/favourite-user/items/subscribers", produces = MediaType.APPLICATION_JSON_VALUE)
	public  OutputPageDto<OutputFavouriteUserItemSubscriberDto> findSubscribers(
			@RequestParam(name = "context") String context,
			@RequestParam(name = "subContext") String subContext,
			@RequestParam(name = "itemId") String itemId,
			@RequestParam(name = "pageNumber") int pageNumber,
			@RequestParam(name = "pageSize") int pageSize,
			@RequestParam(name = "sort") String sort,
			@RequestParam(name = "direction") Sort.Direction direction
			);
}
