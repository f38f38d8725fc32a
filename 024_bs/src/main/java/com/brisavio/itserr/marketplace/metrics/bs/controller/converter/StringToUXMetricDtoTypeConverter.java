/*
 * Spring converter that turns a request string into a UXMetricDtoType by passing it to that type's
 * fromViewValue lookup, so bound parameters arrive as view values rather than constant names.
 */
package com.brisavio.itserr.marketplace.metrics.bs.controller.converter;

import com.brisavio.itserr.marketplace.metrics.bs.dto.UXMetricDtoType;

import org.springframework.core.convert.converter.Converter;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@Component
public class StringToUXMetricDtoTypeConverter implements Converter<String, UXMetricDtoType> {

    @Override
    public UXMetricDtoType convert(@NonNull final String source) {
        return UXMetricDtoType.fromViewValue(source);
    }

}
