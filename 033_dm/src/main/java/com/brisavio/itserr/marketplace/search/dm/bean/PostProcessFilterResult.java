package com.brisavio.itserr.marketplace.search.dm.bean;

import com.brisavio.itserr.marketplace.core.web.bean.QueryFilter;

import lombok.Builder;

/**
 * Result of a post-process filter
 * @param processed True if the filter was processed, false otherwise (i.e., the processor didn't know what to do with this)
 * @param skip If true, the filter should be skipped
 * @param queryFilter The filter to be used (as is or modified)
 */
@Builder
public record PostProcessFilterResult(boolean processed, boolean skip, QueryFilter queryFilter) {
}
