package com.brisavio.itserr.marketplace.favourite.user.bs.dto;

import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * A listing of the caller's favourites of a context. sort names a favourite field, or an item
 * detail field prefixed with "itemDetail."; filters (key=v1,v2&key2=v3) apply to the item details.
 */
@Data
@Builder
@AllArgsConstructor
public class InputFindFavouriteUserItemDto {

    private ItemContext context;
    private String subContext;
    private String filters;
    private int pageNumber;
    private int pageSize;
    private String sort;
    private SortDirection direction;
}
