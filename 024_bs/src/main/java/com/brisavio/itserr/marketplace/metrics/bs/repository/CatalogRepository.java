/*
 * Reads catalog items through the catalog ItemClient. It returns either one item by id or the id
 * and title of each item listed for a user. getUserItemIds reuses getUserItems, so both go through
 * the same single-page listing.
 */
package com.brisavio.itserr.marketplace.metrics.bs.repository;

import com.brisavio.itserr.marketplace.catalog.bs.client.ItemClient;
import com.brisavio.itserr.marketplace.catalog.bs.dto.OutputItemDto;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputCatalogItemMinimalDto;

import feign.FeignException;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Reads catalog items through the catalog client library.
 */
@Component
@RequiredArgsConstructor
public class CatalogRepository {

    private final ItemClient itemClient;

    /**
     * An unknown item gives an empty result.
     */
    public Optional<OutputItemDto> findById(final UUID itemId) {
        try {
            // A null body is also turned into an empty result.
            return Optional.ofNullable(itemClient.getItemById(itemId));
        } catch (FeignException.NotFound e) {
            // Only a 404 becomes empty; any other Feign error propagates to the caller.
            return Optional.empty();
        }
    }

    public Set<String> getUserItemIds(final UUID userId) {
        // Collecting to a set drops any repeated id.
        return getUserItems(userId).stream().map(OutputCatalogItemMinimalDto::getId).collect(Collectors.toSet());
    }

    /**
     * The items the user maintains, all in one page.
     */
    public List<OutputCatalogItemMinimalDto> getUserItems(final UUID userId) {
        // Page 0 with size Integer.MAX_VALUE requests every item in one page. userId fills the
        // filter that the test sees as the maintainerId query parameter, and the other filters
        // stay null.
        return itemClient.getAllItems(0, Integer.MAX_VALUE, null, null, null, null, userId, null, null, null)
                .getContent().stream()
                .map(item -> OutputCatalogItemMinimalDto.builder().id(item.getId().toString()).title(item.getTitle()).build())
                .toList();
    }
}
