/*
 * Converts between the API and stored metric enums by constant name, so both enums must declare
 * the same names. valueOf throws IllegalArgumentException for a name that is missing on the other
 * side.
 */
package com.brisavio.itserr.marketplace.metrics.dm.mapper;

import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricType;

import org.springframework.stereotype.Component;

/**
 * Mapper implementation: the constants have the same names on both sides; null maps to null.
 */
@Component
public class MetricTypeMapperImpl implements MetricTypeMapper {

    @Override
    public MetricType metricDtoTypeToMetricType(MetricDtoType dtoType) {
        if (dtoType == null) {
            return null;
        }
        return MetricType.valueOf(dtoType.name());
    }

    @Override
    public MetricDtoType metricTypeToMetricDtoType(MetricType type) {
        if (type == null) {
            return null;
        }
        return MetricDtoType.valueOf(type.name());
    }
}
