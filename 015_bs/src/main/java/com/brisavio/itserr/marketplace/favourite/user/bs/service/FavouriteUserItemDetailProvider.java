package com.brisavio.itserr.marketplace.favourite.user.bs.service;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.favourite.user.bs.bean.DetailRequest;
import com.brisavio.itserr.marketplace.favourite.user.bs.dto.FavouriteUserItemDetail;
import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;

import java.util.List;

/**
 * Reads the details of the items of one context from the service that holds them.
 */
public interface FavouriteUserItemDetailProvider<T extends FavouriteUserItemDetail> {

    ItemContext getItemContext();

    /**
     * The filters of a filter string (key=v1,v2&key2=v3) that this context's details can be
     * filtered by; none when its filters are off.
     */
    List<DetailRequest.Filter> getApplicableFilters(String filters);

    OutputPageDto<T> getDetails(DetailRequest detailRequest);

    /**
     * The item's details, or null when the context has no such item.
     */
    T getDetailById(String itemId);
}
