/*
 * Spring converter that turns a request string into an InstitutionalPageView, rejecting null or
 * blank input before it hands the lookup to InstitutionalPageView.ofLabel.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.converter;

import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InstitutionalPageView;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class InstitutionalPageViewJsonConverter implements Converter<String, InstitutionalPageView> {

    @Override
    public InstitutionalPageView convert(String source) {
        // isBlank also catches whitespace-only values such as "  ", so those fail here instead of
        // reaching ofLabel.
        if (source == null || source.isBlank()) {
            throw new IllegalArgumentException("institutionalPageView must not be blank");
        }

        return InstitutionalPageView.ofLabel(source);
    }
}
