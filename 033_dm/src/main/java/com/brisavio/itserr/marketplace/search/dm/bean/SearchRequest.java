/*
 * Immutable search input that bundles terms, document ids, regular and extended filters, and the
 * fields searched for the terms, built through the Lombok builder.
 */
package com.brisavio.itserr.marketplace.search.dm.bean;

import com.brisavio.itserr.marketplace.core.web.bean.QueryFilter;
import com.brisavio.itserr.marketplace.search.dm.bean.filters.QueryFilterEx;

import java.util.List;

import lombok.Builder;

@Builder
public record SearchRequest(String terms, List<String> ids,
                            List<QueryFilter> queryFilters,
                            List<QuerySearchFields> termSearchFields, List<QueryFilterEx> queryFilterExs) {
}
