/*
 * Declares the HTTP call to the catalog service that fetches one item as JSON; Spring builds the
 * implementation at runtime from the interface.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.client.catalog;

import com.brisavio.itserr.marketplace.zenodo.bs.client.catalog.dto.OutputCatalogItemDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * Client for the catalog service's items.
 */
@FeignClient(name = "catalog-bs", url = "${zenodo.bs.catalog-bs.base-url}")
public interface CatalogBsClient {

    /**
     * A non-2xx answer makes the call throw a Feign exception instead of returning an item.
     */
    @GetMapping(path = "/catalog/items/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputCatalogItemDto getItemById(@PathVariable("id") String id);

}
