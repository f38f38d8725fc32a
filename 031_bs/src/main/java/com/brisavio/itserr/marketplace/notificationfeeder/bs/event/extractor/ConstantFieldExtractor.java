/*
 * Fallback extractor that returns the field string itself as the only value and ignores the
 * source; it refuses "$."-prefixed fields so that the JSON path extractor handles them.
 */
package com.brisavio.itserr.marketplace.notificationfeeder.bs.event.extractor;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.annotation.Order;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@Component
@Order(FieldExtractor.PRIORITY_TWO)
public class ConstantFieldExtractor implements FieldExtractor {

    public static final String SKIP_PREFIX = "$.";

    @Override
    @NonNull
    public List<String> extract(@NonNull final String field, @NonNull final Object source) {
        // The UnsupportedOperationException makes the registry move on to the next extractor
        // without logging an error.
        if (StringUtils.startsWith(field, SKIP_PREFIX)) {
            throw new UnsupportedOperationException("Field format not supported");
        }
        return List.of(field);
    }
}
