package com.brisavio.itserr.marketplace.usercommunication.dm.util;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import org.springframework.data.domain.Sort;
import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public final class SortUtils {
    /**
     * Builds a new sort whose property names are renamed through the given map,
     * keeping the original order and directions. Properties missing from the map stay unchanged.
     */
    @NonNull
    public static Sort mapSortProperty(@Nullable Map<String, String> propertyMap, @NonNull Sort sort) {
        AtomicReference<Sort> sortResult = new AtomicReference<>(Sort.unsorted());
        // Sort::and appends the right-hand orders, so sequential accumulation keeps the original
        // order; an empty input sort returns Sort.unsorted().
        sort.stream().sequential()
                .map(order -> Sort.by(order.getDirection(), mapSortProperty(propertyMap, order.getProperty())))
                .forEach(newSort -> sortResult.getAndAccumulate(newSort, Sort::and));
        return sortResult.get();
    }

    @NonNull
    private static String mapSortProperty(@Nullable Map<String, String> propertyMap, @NonNull String property) {
        // A null map, or a key mapped to null, keeps the property name, because Optional.map turns
        // a null result into empty.
        return Optional.ofNullable(propertyMap).map(map -> map.getOrDefault(property, property)).orElse(property);
    }
}
