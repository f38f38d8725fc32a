package com.brisavio.itserr.marketplace.favourite.user.dm.converter;

import com.brisavio.itserr.marketplace.favourite.user.dm.enums.ItemContext;

import org.springframework.core.convert.converter.Converter;
import org.springframework.lang.NonNull;

/**
 * Binds the context request parameter by its id, e.g. "catalog".
 */
public class StringToItemContextConverter implements Converter<String, ItemContext> {

    @Override
    public ItemContext convert(@NonNull String source) {
        return ItemContext.ofId(source.trim());
    }
}
