/*
 * Projection of one dashboard aggregation row. Its default methods derive the year, month and
 * quarter from whichever column the time resolution fills, and each returns null for resolutions
 * it does not handle.
 */
package com.brisavio.itserr.marketplace.metrics.dm.entity.projection;

import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricTimeResolution;

import java.time.LocalDate;

import org.springframework.beans.factory.annotation.Value;

/**
 * A row of the dashboard aggregations (native queries): date_part holds 'YYYY-mm', 'YYYY-Q' or
 * 'YYYY' for the monthly, quarterly and yearly buckets; daily rows carry event_day instead.
 */
public interface MetricDashboardView {

    /**
     * SpEL reads the snake_case native column by key, since the getter name would not match it.
     */
    @Value("#{target['event_day']}")
    LocalDate getEventDay();

    @Value("#{target['date_part']}")
    String getDatePart();

    @Value("#{target['resource_count']}")
    Long getResourceCount();

    Long getDownloads();

    Long getViews();

    Long getFavourites();

    Long getComments();

    default Integer getEventYear(final MetricTimeResolution timeResolution) {
        return switch (timeResolution) {
            // The first four characters are the year in every bucket form, e.g. '2024-05' gives
            // 2024.
            case MONTHLY, QUARTERLY, YEARLY -> Integer.valueOf(getDatePart().substring(0, 4));
            case DAILY -> getEventDay().getYear();
            default -> null;
        };
    }

    default Integer getEventMonth(final MetricTimeResolution timeResolution) {
        return switch (timeResolution) {
            case MONTHLY -> Integer.valueOf(getDatePart().substring(5));
            case DAILY -> getEventDay().getMonthValue();
            default -> null;
        };
    }

    default Integer getEventQuarter(final MetricTimeResolution timeResolution) {
        return switch (timeResolution) {
            // Takes everything after 'YYYY-', e.g. '2024-3' gives quarter 3.
            case QUARTERLY -> Integer.valueOf(getDatePart().substring(5));
            // Integer division maps months to quarters: August gives (8 - 1) / 3 + 1 = 3.
            case DAILY -> (getEventDay().getMonthValue() - 1) / 3 + 1;
            default -> null;
        };
    }
}
