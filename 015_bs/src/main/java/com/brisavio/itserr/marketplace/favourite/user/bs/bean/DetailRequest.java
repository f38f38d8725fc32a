package com.brisavio.itserr.marketplace.favourite.user.bs.bean;

import com.brisavio.itserr.marketplace.core.web.dto.PageRequestDto;
import com.brisavio.itserr.marketplace.core.web.enums.FilterOperator;
import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;

import java.util.List;

import lombok.Builder;

/**
 * What a detail provider is asked for: the details of these items of a context, filtered and paged
 * (sort and direction naming a detail field, or none).
 */
@Builder
public record DetailRequest(ItemContext itemContext, List<String> itemIds, List<Filter> filters,
                            PageRequestDto pageRequestDto) {

    /**
     * One filter on a detail field: the field compared with its values.
     */
    @Builder
    public record Filter(String fieldName, FilterOperator operator, List<String> values) {
    }
}
