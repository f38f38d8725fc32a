/*
 * Implements the UX-to-metric mapping declared on the interface and is registered as a Spring
 * component. The type conversion switches over two UX constants. The event conversion reads only
 * the resource id from its input and fills time and author when it is called.
 */
package com.brisavio.itserr.marketplace.metrics.bs.mapper;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.metrics.bs.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.InputCreateUXMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.bs.dto.UXMetricDtoType;

import java.time.ZonedDateTime;

import org.springframework.stereotype.Component;

@Component
public class UXMetricEventMapperImpl implements com.brisavio.itserr.marketplace.metrics.bs.mapper.UXMetricEventMapper {

    @Override
    public MetricDtoType fromUXToMetricType(UXMetricDtoType metric) {
        if (metric == null) {
            return null;
        } else {
            MetricDtoType metricDtoType;
            // Only CATALOG_ITEM_DOWNLOAD and CATALOG_ITEM_VIEW have counterparts, so any other UX
            // constant throws IllegalArgumentException instead of mapping to null.
            switch (metric) {
                case CATALOG_ITEM_DOWNLOAD:
                    metricDtoType = MetricDtoType.CATALOG_ITEM_DOWNLOAD;
                    break;
                case CATALOG_ITEM_VIEW:
                    metricDtoType = MetricDtoType.CATALOG_ITEM_VIEW;
                    break;
                default:
                    throw new IllegalArgumentException("Unexpected enum constant: " + metric);
            }

            return metricDtoType;
        }
    }

    @Override
    public InputCreateMetricEventDto fromUXToCreateMetricEvent(InputCreateUXMetricEventDto event) {
        if (event == null) {
            return null;
        } else {
            InputCreateMetricEventDto.InputCreateMetricEventDtoBuilder inputCreateMetricEventDto = InputCreateMetricEventDto.builder();
            inputCreateMetricEventDto.resourceId(event.getResourceId());
            // The timestamp is taken at mapping time in the system default zone. The author is
            // read from JwtTokenHolder, not from the input, so only resourceId comes from the
            // caller.
            inputCreateMetricEventDto.eventTime(ZonedDateTime.now());
            inputCreateMetricEventDto.eventAuthor(JwtTokenHolder.getUserIdOrThrow());
            return inputCreateMetricEventDto.build();
        }
    }
}
