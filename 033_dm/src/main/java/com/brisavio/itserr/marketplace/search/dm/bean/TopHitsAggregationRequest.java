/*
 * Immutable top-hits aggregation request holding a name, a field, a hit limit, the source fields
 * to return, a score flag and a document class.
 */
package com.brisavio.itserr.marketplace.search.dm.bean;

import java.util.List;

import lombok.Builder;

@Builder
public record TopHitsAggregationRequest<T>(String name, String field, int topHitsLimit, List<String> sourceFields,
                                           boolean includeScore, Class<T> documentClass) {
}
