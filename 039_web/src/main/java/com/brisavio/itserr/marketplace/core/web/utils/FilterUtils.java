package com.brisavio.itserr.marketplace.core.web.utils;

import com.brisavio.itserr.marketplace.core.web.bean.QueryFilter;
import com.brisavio.itserr.marketplace.core.web.enums.FilterOperator;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * Reads a filter string such as {@code key1=v1,v2&key2=v3} into query filters. {@code key=v} is EQ;
 * {@code key>=v} and {@code key<=v} are GTE and LTE; {@code key>v} and {@code key<v} are GT and LT.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class FilterUtils {

    public static final String DEFAULT_SEPARATOR = "&";
    public static final String DEFAULT_KEY_VALUE_SEPARATOR = "=";
    public static final String DEFAULT_VALUE_SEPARATOR = ",";

    public static final Set<FilterOperator> RANGE_FILTER_OPERATORS =
            EnumSet.of(FilterOperator.GT, FilterOperator.GTE, FilterOperator.LT, FilterOperator.LTE);

    /**
     * @param keyToField maps a filter key to the field it filters; an unmapped key names the field itself
     * @return the filters in the order written; empty for a null or blank string
     * @throws WP2ValidationException when a filter has no key or no comparison
     */
    public static List<QueryFilter> buildQueryFilters(String filters, String separator, String keyValueSeparator,
                                                      String valueSeparator, Map<String, String> keyToField) {
        List<QueryFilter> queryFilters = new ArrayList<>();
        if (filters == null || filters.isBlank()) {
            return queryFilters;
        }
        String kvSeparator = orDefault(keyValueSeparator, DEFAULT_KEY_VALUE_SEPARATOR);
        for (String filter : filters.split(Pattern.quote(orDefault(separator, DEFAULT_SEPARATOR)))) {
            if (filter.isBlank()) {
                continue;
            }
            FilterOperator operator = FilterOperator.EQ;
            int at = filter.indexOf(kvSeparator);
            int valueAt = at + kvSeparator.length();
            String key = at < 0 ? null : filter.substring(0, at);
            if (key != null && (key.endsWith(">") || key.endsWith("<"))) {
                operator = key.endsWith(">") ? FilterOperator.GTE : FilterOperator.LTE;
                key = key.substring(0, key.length() - 1);
            } else if (at < 0 && (filter.contains(">") || filter.contains("<"))) {
                at = filter.contains(">") ? filter.indexOf('>') : filter.indexOf('<');
                boolean inclusive = filter.startsWith("=", at + 1);
                operator = filter.charAt(at) == '>'
                        ? (inclusive ? FilterOperator.GTE : FilterOperator.GT)
                        : (inclusive ? FilterOperator.LTE : FilterOperator.LT);
                key = filter.substring(0, at);
                valueAt = at + (inclusive ? 2 : 1);
            }
            if (key == null || key.isBlank()) {
                throw new WP2ValidationException("Invalid filter: " + filter);
            }
            List<String> values = Arrays.stream(filter.substring(valueAt)
                            .split(Pattern.quote(orDefault(valueSeparator, DEFAULT_VALUE_SEPARATOR))))
                    .map(String::trim)
                    .filter(value -> !value.isEmpty())
                    .toList();
            if (values.isEmpty()) {
                throw new WP2ValidationException("Filter without value: " + filter);
            }
            String trimmedKey = key.trim();
            queryFilters.add(QueryFilter.builder()
                    .fieldName(keyToField == null ? trimmedKey : keyToField.getOrDefault(trimmedKey, trimmedKey))
                    .operator(operator)
                    .filterValues(values)
                    .build());
        }
        return queryFilters;
    }

    private static String orDefault(String value, String defaultValue) {
        return value == null || value.isEmpty() ? defaultValue : value;
    }
}
