/*
 * Declares the favourite-search operations: creating a search for a given user and deleting a
 * search by its identifier.
 */
package com.brisavio.itserr.marketplace.favouritesearch.bs.service;

import com.brisavio.itserr.marketplace.favouritesearch.bs.dto.InputCreateFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.bs.dto.OutputFavouriteSearchDto;

import java.util.UUID;

import org.springframework.lang.NonNull;

public interface FavouriteSearchService {

    /**
     * The result is whatever DTO the implementation builds for the new search.
     */
    @NonNull
    OutputFavouriteSearchDto create(@NonNull UUID userId, @NonNull InputCreateFavouriteSearchDto inputCreateFavouriteSearchDto);

    @NonNull
    void deleteById(UUID favouriteSearchId);
    
}
