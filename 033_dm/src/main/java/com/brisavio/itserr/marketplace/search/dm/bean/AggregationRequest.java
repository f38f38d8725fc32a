/*
 * Immutable aggregation request: a name, group-by field list and document class.
 */
package com.brisavio.itserr.marketplace.search.dm.bean;

import java.util.List;

import lombok.Builder;

@Builder
public record AggregationRequest<T>(String name, List<String> groupByFields, Class<T> documentClass) {
}
