package com.brisavio.itserr.marketplace.core.web.bean;

import com.brisavio.itserr.marketplace.core.web.enums.FilterOperator;

import java.util.List;

import lombok.Builder;

/**
 * One filter of a query: a field compared with one or more values. Without an operator it is EQ.
 */
@Builder
public record QueryFilter(String fieldName, FilterOperator operator, List<String> filterValues) {

    public QueryFilter {
        if (operator == null) {
            operator = FilterOperator.EQ;
        }
    }
}
