/*
 * Picks the detail provider for an item context out of the provider beans Spring injects into the
 * list.
 */
package com.brisavio.itserr.marketplace.favourite.user.bs.service;

import com.brisavio.itserr.marketplace.favourite.user.bs.enums.ItemContext;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * The detail providers of the application, by the context each serves.
 */
@Component
@RequiredArgsConstructor
public class FavouriteUserItemDetailProviderRegistry {

    private final List<FavouriteUserItemDetailProvider<?>> providers;

    public Optional<FavouriteUserItemDetailProvider<?>> getProvider(ItemContext itemContext) {
        // Linear scan in bean list order: when two providers serve one context the first one wins,
        // and a context with no provider gives an empty Optional.
        return providers.stream().filter(provider -> provider.getItemContext() == itemContext).findFirst();
    }
}
