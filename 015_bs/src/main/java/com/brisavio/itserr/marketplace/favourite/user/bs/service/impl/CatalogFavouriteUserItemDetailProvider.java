/*
 * Supplies catalog item details. Listings post the favourite item ids to search-dm, with the
 * request's filters rebuilt into one string. A single item is read by id from catalog-bs, and a
 * missing item maps to null.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.dto.PageRequestDto;
import com.brisavio.itserr.marketplace.core.web.utils.FilterUtils;
import com.brisavio.itserr.marketplace.favourite.user.bs.bean.DetailRequest;
import com.brisavio.itserr.marketplace.favourite.user.bs.client.CatalogBsClient;
import com.brisavio.itserr.marketplace.favourite.user.bs.client.SearchDmClient;
import com.brisavio.itserr.marketplace.favourite.user.bs.config.FavouriteUserBsProperties;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.FavouriteUserItemDetail;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.InputFindFavouriteDetailDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;

import feign.FeignException;

import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Catalog items: a listing reads the search index (search-dm, every filter passed on), a single
 * favourite reads the item from catalog-bs.
 */
@Component
public class CatalogFavouriteUserItemDetailProvider extends AbstractFavouriteUserItemDetailProvider<FavouriteUserItemDetail> {

    private final SearchDmClient searchDmClient;
    private final CatalogBsClient catalogBsClient;

    public CatalogFavouriteUserItemDetailProvider(FavouriteUserBsProperties favouriteUserBsProperties,
                                                  SearchDmClient searchDmClient, CatalogBsClient catalogBsClient) {
        super(favouriteUserBsProperties);
        this.searchDmClient = searchDmClient;
        this.catalogBsClient = catalogBsClient;
    }

    @Override
    public ItemContext getItemContext() {
        return ItemContext.CATALOG;
    }

    /**
     * Every filter is passed on, so search-dm receives exactly the filters parsed when this
     * context's filtering is on.
     */
    @Override
    protected boolean isApplicableFilter(String fieldName) {
        return true;
    }

    @Override
    public OutputPageDto<FavouriteUserItemDetail> getDetails(DetailRequest detailRequest) {
        PageRequestDto page = detailRequest.pageRequestDto();
        // Rebuilds the filter string with the default separators, whatever separators parsed it;
        // for example, type EQ [dataset, tool] arrives as type=dataset,tool in the listing test.
        // The switch has no default, so a new operator will not compile until it gets a case here.
        String filters = detailRequest.filters() == null ? null : detailRequest.filters().stream()
                .map(filter -> filter.fieldName() + switch (filter.operator()) {
                    case EQ -> FilterUtils.DEFAULT_KEY_VALUE_SEPARATOR;
                    case GT -> ">";
                    case GTE -> ">=";
                    case LT -> "<";
                    case LTE -> "<=";
                } + String.join(FilterUtils.DEFAULT_VALUE_SEPARATOR, filter.values()))
                .collect(Collectors.joining(FilterUtils.DEFAULT_SEPARATOR));
        // Null filters and an empty list, which joins to an empty string, both reach the client as
        // null; a blank sort becomes null too.
        return searchDmClient.getFavourite(new InputFindFavouriteDetailDto(detailRequest.itemIds()), blankToNull(filters),
                        page.getPageNumber(), page.getPageSize(), blankToNull(page.getSort()), page.getDirection())
                .map(FavouriteUserItemDetail.class::cast);
    }

    @Override
    public FavouriteUserItemDetail getDetailById(String itemId) {
        // Only a 404 becomes null, as the provider contract asks; other Feign errors propagate to
        // the caller.
        try {
            return catalogBsClient.getItemById(itemId);
        } catch (FeignException.NotFound e) {
            return null;
        }
    }
}
