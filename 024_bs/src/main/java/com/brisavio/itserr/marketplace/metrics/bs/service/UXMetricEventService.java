/*
 * Contract for recording a UX metric event of a given type. It returns nothing, and both arguments
 * are annotated non-null.
 */
package com.brisavio.itserr.marketplace.metrics.bs.service;

import com.brisavio.itserr.marketplace.metrics.bs.dto.InputCreateUXMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.UXMetricDtoType;

import org.springframework.lang.NonNull;

public interface UXMetricEventService {

    void create(@NonNull UXMetricDtoType metric, @NonNull InputCreateUXMetricEventDto event);

}
