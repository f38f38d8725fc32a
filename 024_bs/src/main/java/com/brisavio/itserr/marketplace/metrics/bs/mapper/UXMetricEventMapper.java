/*
 * Declares the MapStruct conversion from UX metric requests to general metric requests. The metric
 * type maps constant by constant, while the event's timestamp and author are filled on the server
 * instead of being taken from the caller.
 */
package com.brisavio.itserr.marketplace.metrics.bs.mapper;

import com.brisavio.itserr.marketplace.metrics.bs.dto.InputCreateMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.InputCreateUXMetricEventDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.bs.dto.UXMetricDtoType;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(config = MapperConfiguration.class)
public interface UXMetricEventMapper {

    MetricDtoType fromUXToMetricType(UXMetricDtoType metric);

    @Mappings({
        @Mapping(target = "eventTime", expression = "java(java.time.ZonedDateTime.now())"),
        @Mapping(target = "eventAuthor", expression = "java(com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder.getUserIdOrThrow())"),
        @Mapping(target = "beneficiaries", ignore = true)
    })
    InputCreateMetricEventDto fromUXToCreateMetricEvent(InputCreateUXMetricEventDto event);

}
