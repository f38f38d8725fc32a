/*
 * Converts an incoming request string into an OutputProjection through Spring's conversion
 * service, refusing null or blank text before it resolves the label.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.converter;

import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.OutputProjection;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class OutputProjectionJsonConverter implements Converter<String, OutputProjection> {
    @Override
    public OutputProjection convert(String source) {
        // isBlank also catches whitespace-only input such as three spaces, which then fails with
        // IllegalArgumentException instead of reaching ofLabel.
        if (source == null || source.isBlank()) {
            throw new IllegalArgumentException("outputProjection must not be blank");
        }
        return OutputProjection.ofLabel(source);
    }
}
