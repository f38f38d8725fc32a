/*
 * Shared base of the detail providers: it turns a raw listing filter string into the DetailRequest
 * filters that a context accepts. The per-field decision is left to isApplicableFilter, and the
 * rest of the provider contract is left to subclasses. blankToNull helps subclasses turn blank
 * paging values into null.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.bean.FilterProperties;
import com.brisavio.itserr.marketplace.core.web.utils.FilterUtils;
import com.brisavio.itserr.marketplace.favourite.user.bs.bean.DetailRequest;
import com.brisavio.itserr.marketplace.favourite.user.bs.config.FavouriteUserBsProperties;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.FavouriteUserItemDetail;
import com.brisavio.itserr.marketplace.favourite.user.bs.service.FavouriteUserItemDetailProvider;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

/**
 * Reads the filters of a listing with the favourite-user.bs.filter separators, when
 * favourite-user.bs.context.&lt;context&gt;.filter-enabled is on, and keeps those the context can apply.
 */
@RequiredArgsConstructor
public abstract class AbstractFavouriteUserItemDetailProvider<T extends FavouriteUserItemDetail>
        implements FavouriteUserItemDetailProvider<T> {

    protected final FavouriteUserBsProperties favouriteUserBsProperties;

    /**
     * Decides for each parsed field name whether its filter is kept; an implementation returning
     * true keeps every filter, one returning false drops every filter.
     */
    protected abstract boolean isApplicableFilter(String fieldName);

    @Override
    public List<DetailRequest.Filter> getApplicableFilters(String filters) {
        // A context with no key mapping, no properties entry, or filterEnabled false yields no
        // filters, so the filter string is ignored rather than parsed.
        boolean filterEnabled = favouriteUserBsProperties.mapToContextKey(getItemContext())
                .map(favouriteUserBsProperties.context()::get)
                .map(FavouriteUserBsProperties.ContextProperties::filterEnabled).orElse(false);
        if (!filterEnabled) {
            return List.of();
        }
        FilterProperties filter = favouriteUserBsProperties.filter();
        // Parses the string with the configured separators, keeps only applicable fields, and
        // copies name, operator and values into the request's own filter type.
        return FilterUtils.buildQueryFilters(filters, filter.separator(), filter.keyValueSeparator(),
                        filter.valueSeparator(), Map.of()).stream()
                .filter(queryFilter -> isApplicableFilter(queryFilter.fieldName()))
                .map(queryFilter -> new DetailRequest.Filter(queryFilter.fieldName(), queryFilter.operator(),
                        queryFilter.filterValues()))
                .toList();
    }

    /**
     * Null, empty and whitespace-only strings all become null; any other string is returned
     * unchanged.
     */
    protected static String blankToNull(String value) {
        return value == null || value.isBlank() ? null : value;
    }
}
