package com.brisavio.itserr.marketplace.metrics.dm.controller.converter;

import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricDtoType;

import org.springframework.core.convert.converter.Converter;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * Binds the metric in request paths by its view value (catalog-item-view), as metrics-bs sends it.
 */
@Component
public class StringToMetricDtoTypeConverter implements Converter<String, MetricDtoType> {

    @Override
    public MetricDtoType convert(@NonNull final String source) {
        return MetricDtoType.fromViewValue(source);
    }

}
