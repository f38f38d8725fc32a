/*
 * Feign HTTP client for the remote favourite-search data service, mirroring the create and delete
 * endpoints of FavouriteSearchApi with the same paths and DTOs.
 */
package com.brisavio.itserr.marketplace.favouritesearch.bs.client;

import com.brisavio.itserr.marketplace.favouritesearch.bs.dto.InputCreateFavouriteSearchDto;
import com.brisavio.itserr.marketplace.favouritesearch.bs.dto.OutputFavouriteSearchDto;

import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * The base URL placeholder has no default, so the property must be configured.
 */
@FeignClient(name = "favourite-search-dm", url = "${favourite-search-dm.base-url}")
public interface FavouriteSearchDmClient {

    /**
     * The single unannotated parameter is sent as the request body.
     */
    @PostMapping("/favourite-searches")
    OutputFavouriteSearchDto create(
            InputCreateFavouriteSearchDto inputCreateFavouriteSearchDto
    );

    @DeleteMapping("/favourite-searches/{favouriteSearchId}")
    void deleteById(
            @PathVariable("favouriteSearchId") UUID favouriteSearchId
    );
}
