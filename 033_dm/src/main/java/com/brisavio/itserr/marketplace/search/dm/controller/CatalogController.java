/*
 * Maps each catalog REST operation declared by CatalogApi onto one call of CatalogService and
 * returns its result unchanged. The only work done here is turning paging and sort parameters into
 * a Pageable for the local search and favourite endpoints. Both of those share toPageable, which
 * reads the sort field separator from the service's search properties on every call. No state is
 * kept beyond the injected service.
 */
package com.brisavio.itserr.marketplace.search.dm.controller;

import com.brisavio.itserr.marketplace.search.dm.api.CatalogApi;
import com.brisavio.itserr.marketplace.search.dm.dto.InputCatalogDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InputFavouriteSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogCountDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogFavouriteDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputCatalogLocalSearchDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputGlobalSearchAutoCompleteDto;
import com.brisavio.itserr.marketplace.search.dm.enums.CatalogGroupByField;
import com.brisavio.itserr.marketplace.search.dm.service.CatalogService;
import com.brisavio.itserr.marketplace.search.dm.util.SortUtils;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.RestController;

/**
 * The catalog index: documents, search, auto-completion and counts, handed to {@link CatalogService}.
 * Sort names stay as the caller gives them: the service maps them to index fields.
 */
@RestController
@RequiredArgsConstructor
public class CatalogController implements CatalogApi {
    private final CatalogService catalogService;

    /**
     * The path id is not passed on; only the body reaches the service.
     */
    @Override
    public OutputCatalogDto upsertCatalog(String id, InputCatalogDto dto) {
        return catalogService.upsertDocument(dto);
    }

    @Override
    public OutputCatalogDto getCatalog(String id) {
        return catalogService.getDocument(id);
    }

    @Override
    public void deleteCatalog(String id) {
        catalogService.deleteDocument(id);
    }

    @Override
    public void deleteAll() {
        catalogService.deleteAll();
    }

    @Override
    public List<OutputGlobalSearchAutoCompleteDto> getAutoCompletions(String terms) {
        return catalogService.getAutoCompletions(terms);
    }

    @Override
    public Page<OutputCatalogLocalSearchDto> getLocalSearch(String terms, String filters, int pageNumber, int pageSize,
            String sort, Sort.Direction direction, String multiSort) {
        return catalogService.getLocalSearch(terms, filters, toPageable(pageNumber, pageSize, sort, direction, multiSort));
    }

    /**
     * Favourites are selected by the ids inside the request body. This endpoint has no multi-sort
     * string, so null goes to SortUtils in that slot.
     */
    @Override
    public Page<OutputCatalogFavouriteDto> getFavourite(InputFavouriteSearchDto favourite, String filters, int pageNumber,
                                                        int pageSize, String sort, Sort.Direction direction) {
        return catalogService.getFavourite(favourite.getIds(), filters, toPageable(pageNumber, pageSize, sort, direction, null));
    }

    @Override
    public List<OutputCatalogCountDto> getCount(String terms, String filters, List<CatalogGroupByField> groupBy) {
        return catalogService.getCount(terms, filters, groupBy);
    }

    /**
     * PageRequest.of counts pages from zero and rejects a negative pageNumber, or a pageSize below
     * 1, with IllegalArgumentException; for example, page 2 of size 10 starts at the 21st hit. The
     * separator comes from the catalog search properties, and the last buildSort argument is
     * always null here.
     */
    private Pageable toPageable(int pageNumber, int pageSize, String sort, Sort.Direction direction, String multiSort) {
        return PageRequest.of(pageNumber, pageSize, SortUtils.buildSort(sort, direction, multiSort,
                catalogService.getSearchProperties().defaultSortFieldSeparator(), null));
    }
}
