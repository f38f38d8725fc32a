/*
 * Contract for per-user favourite search operations: create, paged listing by optional context and
 * search text, lookup by id and deletion by id. Lookup and deletion declare
 * FavouriteSearchNotFoundException, which CustomExceptionHandler turns into a 404.
 */
package com.brisavio.itserr.marketplace.favouritesearch.dm.service;

import com.brisavio.itserr.marketplace.favouritesearch.dm.dto.InputCreateFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.dm.dto.OutputFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.dm.enums.SearchContext;
import com.brisavio.itserr.marketplace.favouritesearch.dm.exception.FavouriteSearchNotFoundException;

import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.lang.NonNull;

public interface FavouriteSearchService {
  @NonNull
  OutputFavouriteSearchDto create(@NonNull UUID userId, @NonNull InputCreateFavouriteSearchDto input);

  @NonNull
  Page<OutputFavouriteSearchDto> findAll(
      @NonNull UUID userId, SearchContext context, @NonNull String searchText, @NonNull Pageable pageable);

  @NonNull
  OutputFavouriteSearchDto findById(@NonNull UUID userId, @NonNull UUID id) throws FavouriteSearchNotFoundException;

  void deleteById(@NonNull UUID userId, @NonNull UUID id) throws FavouriteSearchNotFoundException;
}
