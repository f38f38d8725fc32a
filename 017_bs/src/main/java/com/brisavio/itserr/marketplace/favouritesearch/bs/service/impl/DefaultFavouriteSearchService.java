/*
 * Implements the favourite-search operations by handing each call straight to the data-management
 * client. It keeps no state of its own besides that injected client.
 */
package com.brisavio.itserr.marketplace.favouritesearch.bs.service.impl;

import com.brisavio.itserr.marketplace.favouritesearch.bs.client.FavouriteSearchDmClient;
import com.brisavio.itserr.marketplace.favouritesearch.bs.dto.InputCreateFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.bs.dto.OutputFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.bs.service.FavouriteSearchService;

import java.util.UUID;

import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@NoArgsConstructor
public class DefaultFavouriteSearchService implements FavouriteSearchService {
    
    /**
     * Spring injects this field after the no-argument constructor runs, so it stays null until the
     * container wires the bean.
     */
    @Autowired
    FavouriteSearchDmClient favouriteSearchDmClient;

    @NonNull
    @Override
    public OutputFavouriteSearchDto create(@NonNull UUID userId, @NonNull InputCreateFavouriteSearchDto inputCreateFavouriteSearchDto) {
        // The input DTO goes to the client, and the client's returned DTO is passed back
        // unchanged.
        return favouriteSearchDmClient.create(inputCreateFavouriteSearchDto);
    }

    @Override
    public void deleteById(UUID favouriteSearchId) {
        // Any exception from the client reaches the caller untouched.
        favouriteSearchDmClient.deleteById(favouriteSearchId);
    }
    
}
