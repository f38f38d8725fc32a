package com.brisavio.itserr.marketplace.search.dm.util;

import io.micrometer.common.util.StringUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import org.springframework.data.domain.Sort;
import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

/**
 * Utility class for handling sorting operations.
 * This class provides methods to build sort objects from different formats of sort parameters.
 */
public final class SortUtils {

    private static final String MULTI_SORT_SEPARATOR = ",";

    /**
     * Private constructor to prevent instantiation.
     * This is a utility class with only static methods.
     *
     * @throws UnsupportedOperationException if attempted to instantiate
     */
    private SortUtils() {
        // This also blocks instantiation through reflection.
        throw new UnsupportedOperationException("SortUtils cannot be instantiated");
    }

    /**
     * Builds a Sort object from a list of sort fields.
     * Each sort field should be in the format "property direction" (e.g., "name asc").
     *
     * @param sortFields      the list of sort fields in the format "property direction"
     * @param separator       the separator between property and direction in sort fields
     * @param propertyNameMap optional mapping from external property names to internal property names
     * @return a Sort object built from the specified sort fields
     */
    @NonNull
    public static Sort buildSort(@NonNull List<String> sortFields, @NonNull String separator,
                                 @Nullable Map<String, String> propertyNameMap) {
        var sortResult = new AtomicReference<>(Sort.unsorted());
        // String.split treats the separator as a regular expression, and the limit of 2 keeps
        // everything after the first match as the direction. For example, "name asc" split on " "
        // gives ["name", "asc"].
        sortFields.stream()
                .map(s -> s.split(separator, 2))
                .map(arr -> {
                    String propertyName = mapSortProperty(propertyNameMap, arr[0]);
                    // A field with no separator sorts ascending.
                    if (arr.length == 1) {
                        return Sort.by(Sort.Direction.ASC, propertyName);
                    } else {
                        // Direction.fromString ignores case and throws IllegalArgumentException
                        // for any value other than asc or desc.
                        return Sort.by(Sort.Direction.fromString(arr[1]), propertyName);
                    }
                })
                .forEach(sort -> sortResult.getAndAccumulate(sort, Sort::and));
        return sortResult.get();
    }

    /**
     * Builds a Sort object from sort parameters.
     * Supports both single sort and multiple sort formats.
     *
     * @param sort            the property to sort by
     * @param direction       the direction of the sort (ASC or DESC)
     * @param multiSort       optional multi-sort parameter in format "field1 direction1,field2 direction2,..."
     * @param separator       the separator to use for multi-sort parsing
     * @param propertyNameMap an optional mapping from external property names to internal property names
     * @return a Sort object built from the provided parameters
     */
    @NonNull
    public static Sort buildSort(@NonNull String sort, @NonNull Sort.Direction direction,
                                 String multiSort, @NonNull String separator,
                                 @Nullable Map<String, String> propertyNameMap) {
        Sort sortResult;
        // A non-blank multiSort takes precedence, and sort and direction are then ignored.
        if (StringUtils.isNotBlank(multiSort)) {
            // "name asc,date desc" becomes two fields. split drops trailing empty strings, so a
            // trailing comma adds no field.
            List<String> sortFields = Arrays.asList(multiSort.split(SortUtils.MULTI_SORT_SEPARATOR));
            sortResult = SortUtils.buildSort(sortFields, separator, propertyNameMap);
        } else {
            sortResult = Sort.by(direction, mapSortProperty(propertyNameMap, sort));
        }
        return sortResult;
    }

    /**
     * Rebuilds the given Sort, mapping each order's property name through the property map
     * while keeping its direction.
     *
     * @param propertyMap the optional mapping from external property names to internal property names
     * @param sort        the sort to map
     * @return a Sort object with the mapped property names
     */
    @NonNull
    public static Sort mapSortProperty(@Nullable Map<String, String> propertyMap, @NonNull Sort sort) {
        var sortResult = new AtomicReference<>(Sort.unsorted());
        // Sequential accumulation keeps the orders in their original priority.
        sort.stream()
                .sequential()
                .map(o -> Sort.by(o.getDirection(), mapSortProperty(propertyMap, o.getProperty())))
                .forEach(newSort -> sortResult.getAndAccumulate(newSort, Sort::and));
        return sortResult.get();
    }

    /**
     * Maps an external property name to an internal property name based on the property map.
     * If the property is not found in the map or if the map is null, returns the original property name.
     *
     * @param propertyMap the optional mapping from external property names to internal property names
     * @param property    the property name to map
     * @return the mapped property name or the original property name if no mapping exists
     */
    @NonNull
    private static String mapSortProperty(@Nullable Map<String, String> propertyMap, @NonNull String property) {
        // Both a null map and a key missing from the map return the property unchanged.
        return Optional.ofNullable(propertyMap)
                .map(m -> m.getOrDefault(property, property))
                .orElse(property);
    }
}
