/*
 * Maps the favourite-search API onto FavouriteSearchService. Each method first reads the user id
 * from the current JWT through JwtTokenHolder and passes it with the request data. The service
 * therefore gets the owner from the token and never from the caller's input. The list call also
 * turns its paging and sort parameters into a PageRequest.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.controller;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.favouritesearch.dm.api.FavouriteSearchApi;
import com.brisavio.itserr.marketplace.favouritesearch.dm.dto.InputCreateFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.dm.dto.OutputFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.dm.enums.SearchContext;
import com.brisavio.itserr.marketplace.favouritesearch.dm.service.FavouriteSearchService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every operation is scoped to the user of the bearer token: the API carries no user id.
 */
@RestController
@RequiredArgsConstructor
public class FavouriteSearchController implements FavouriteSearchApi {

    private final FavouriteSearchService favouriteSearchService;

    @Override
    public OutputFavouriteSearchDto create(InputCreateFavouriteSearchDto input) {
        // getUserIdOrThrow runs before the service is called, so a request without a usable user
        // never reaches the service.
        return favouriteSearchService.create(JwtTokenHolder.getUserIdOrThrow(), input);
    }

    @Override
    public Page<OutputFavouriteSearchDto> findAll(SearchContext context, String searchText, int pageNumber, int pageSize,
                                                  String sort, Sort.Direction direction) {
        // pageNumber is zero-based and sort names one property. For example, page 0, size 1,
        // "name", ASC asks for the first search by name. PageRequest.of rejects a negative page or
        // a size below 1 with IllegalArgumentException.
        return favouriteSearchService.findAll(JwtTokenHolder.getUserIdOrThrow(), context, searchText,
                PageRequest.of(pageNumber, pageSize, direction, sort));
    }

    @Override
    public OutputFavouriteSearchDto findById(UUID favouriteSearchId) {
        return favouriteSearchService.findById(JwtTokenHolder.getUserIdOrThrow(), favouriteSearchId);
    }

    @Override
    public void deleteById(UUID favouriteSearchId) {
        favouriteSearchService.deleteById(JwtTokenHolder.getUserIdOrThrow(), favouriteSearchId);
    }
}
