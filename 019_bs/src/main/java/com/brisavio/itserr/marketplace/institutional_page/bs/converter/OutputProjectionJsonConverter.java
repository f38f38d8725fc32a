/*
 * Spring converter that turns a request string into an OutputProjection, rejecting null or blank
 * input before it hands the lookup to OutputProjection.ofLabel.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.converter;

import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class OutputProjectionJsonConverter implements Converter<String, OutputProjection> {

    @Override
    public OutputProjection convert(String source) {
        // Null, empty and whitespace-only input all throw here, so the converter never returns
        // null.
        if (source == null || source.isBlank()) {
            throw new IllegalArgumentException("outputProjection must not be blank");
        }

        return OutputProjection.ofLabel(source);
    }
}
