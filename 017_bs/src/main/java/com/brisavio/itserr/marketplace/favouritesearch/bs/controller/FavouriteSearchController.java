package com.brisavio.itserr.marketplace.favouritesearch.bs.controller;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.favouritesearch.bs.api.FavouriteSearchApi;
import com.brisavio.itserr.marketplace.favouritesearch.bs.dto.InputCreateFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.bs.dto.OutputFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.bs.service.FavouriteSearchService;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.RestController;

/**
 * This controller manages the create and delete operations for the FavouriteSearch entity.
 * It serves as the entry point for external clients to interact with favouriteSearches.
 *
 * <p>This controller delegates the business logic to the {@link FavouriteSearchService} layer.
 */
@Slf4j
@RestController
@AllArgsConstructor
public class FavouriteSearchController implements FavouriteSearchApi {

    /* Configured beans */
    private final FavouriteSearchService favouriteSearchService;

    /**
     * {@inheritDoc}
     */
    @Override
    public OutputFavouriteSearchDto create(final InputCreateFavouriteSearchDto inputCreateFavouriteSearchDto) {
        UUID userId = JwtTokenHolder.getUserIdOrThrow();
        return favouriteSearchService.create(userId, inputCreateFavouriteSearchDto);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteById(UUID favouriteSearchId) {
        favouriteSearchService.deleteById(favouriteSearchId);
    }
}
