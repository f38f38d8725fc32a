package com.brisavio.itserr.marketplace.favouritesearch.dm.converter;

import com.brisavio.itserr.marketplace.favouritesearch.dm.enums.SearchContext;

import org.springframework.core.convert.converter.Converter;
import org.springframework.lang.NonNull;

/**
 * Binds the context request parameter by its JSON value, e.g. "items"; a blank one means no context.
 */
public class StringToSearchContextConverter implements Converter<String, SearchContext> {

    @Override
    public SearchContext convert(@NonNull String source) {
        return source.isBlank() ? null : SearchContext.fromValue(source.trim());
    }
}
