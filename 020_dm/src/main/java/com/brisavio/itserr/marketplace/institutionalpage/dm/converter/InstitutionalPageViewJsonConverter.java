/*
 * Turns a request string into an InstitutionalPageView for Spring's conversion service, first
 * rejecting missing input and then resolving the value through the enum's label lookup.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.converter;

import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.InstitutionalPageView;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class InstitutionalPageViewJsonConverter implements Converter<String, InstitutionalPageView> {
    @Override
    public InstitutionalPageView convert(String source) {
        // Null, empty and whitespace-only strings stop here with IllegalArgumentException, so
        // ofLabel only receives text with at least one non-space character.
        if (source == null || source.isBlank()) {
            throw new IllegalArgumentException("institutionalPageView must not be blank");
        }
        return InstitutionalPageView.ofLabel(source);
    }
}
