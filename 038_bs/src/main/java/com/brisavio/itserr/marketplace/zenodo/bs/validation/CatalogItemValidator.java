/*
 * Fetches a catalog item through the catalog client and returns it, so a successful validation
 * also yields the item. A not-found response and any other failure are raised as two separate
 * exceptions.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.validation;

import com.brisavio.itserr.marketplace.zenodo.bs.client.catalog.CatalogBsClient;
import com.brisavio.itserr.marketplace.zenodo.bs.client.catalog.dto.OutputCatalogItemDto;
import com.brisavio.itserr.marketplace.zenodo.bs.exception.SourceItemNotFoundException;
import com.brisavio.itserr.marketplace.zenodo.bs.exception.SourceItemRetrieveException;

import feign.FeignException;

import lombok.AllArgsConstructor;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@AllArgsConstructor
@Component
public class CatalogItemValidator {

    private final CatalogBsClient catalogBsClient;

    @NonNull
    public OutputCatalogItemDto validate(final String catalogItemId) {
        try {
            return catalogBsClient.getItemById(catalogItemId);
        } catch (FeignException.NotFound e) {
            throw new SourceItemNotFoundException();
        } catch (Exception e) {
            throw new SourceItemRetrieveException(e);
        }
    }
}
