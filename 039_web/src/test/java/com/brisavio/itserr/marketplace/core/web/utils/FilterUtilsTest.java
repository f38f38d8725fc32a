/*
 * Exercises FilterUtils.buildQueryFilters. It checks that null separators fall back to defaults,
 * that given separators replace them, that comparison operators are recognised, that a key map
 * renames known fields, and that blank input gives nothing while malformed input is refused. Also
 * checks that the QueryFilter builder defaults the operator.
 */
package com.brisavio.itserr.marketplace.core.web.utils;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.brisavio.itserr.marketplace.core.web.bean.QueryFilter;
import com.brisavio.itserr.marketplace.core.web.enums.FilterOperator;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ValidationException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FilterUtilsTest {

    @Test
    void readsKeysAndValuesMappingKnownKeysOnly() {
        // "type" is renamed to itemType through the map. mineOnly has no mapping and keeps its
        // name. "a,b" splits into two values.
        List<QueryFilter> filters = FilterUtils.buildQueryFilters("type=a,b&mineOnly=true", null, null, null,
                Map.of("type", "itemType"));

        assertThat(filters).containsExactly(
                new QueryFilter("itemType", FilterOperator.EQ, List.of("a", "b")),
                new QueryFilter("mineOnly", FilterOperator.EQ, List.of("true")));
    }

    @Test
    void usesTheGivenSeparatorsAndRangeOperators() {
        // The separators are ';' between filters, ':' between key and value, and '|' between
        // values. Example: "price>=10" gives GTE, "price<20" gives LT, and "tag:x|y" gives EQ with
        // two values.
        List<QueryFilter> filters = FilterUtils.buildQueryFilters("price>=10;price<20;tag:x|y", ";", ":", "|",
                Map.of());

        assertThat(filters).extracting(QueryFilter::operator)
                .containsExactly(FilterOperator.GTE, FilterOperator.LT, FilterOperator.EQ);
        assertThat(filters.get(2).filterValues()).containsExactly("x", "y");
        // EQ is not among the range operators.
        assertThat(FilterUtils.RANGE_FILTER_OPERATORS).doesNotContain(filters.get(2).operator());
    }

    @Test
    void blankGivesNoFiltersAndMalformedIsRefused() {
        // Null and whitespace-only input both give an empty list, not an error.
        assertThat(FilterUtils.buildQueryFilters(null, null, null, null, Map.of())).isEmpty();
        assertThat(FilterUtils.buildQueryFilters("  ", null, null, null, Map.of())).isEmpty();
        // A pair with no key-value separator is refused, and so is a key with an empty value.
        assertThatThrownBy(() -> FilterUtils.buildQueryFilters("novalue", null, null, null, Map.of()))
                .isInstanceOf(WP2ValidationException.class);
        assertThatThrownBy(() -> FilterUtils.buildQueryFilters("key=", null, null, null, Map.of()))
                .isInstanceOf(WP2ValidationException.class);
    }

    @Test
    void builderWithoutOperatorMeansEquals() {
        // A builder given no operator yields EQ.
        assertThat(QueryFilter.builder().fieldName("a").filterValues(List.of("1")).build().operator())
                .isEqualTo(FilterOperator.EQ);
    }
}
