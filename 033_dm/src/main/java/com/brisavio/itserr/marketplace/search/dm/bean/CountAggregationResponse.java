/*
 * Immutable result that pairs a list of field keys with a count.
 */
package com.brisavio.itserr.marketplace.search.dm.bean;

import java.util.List;

import lombok.Builder;

@Builder
public record CountAggregationResponse(List<String> fieldKeys, Long count) {
}
