/*
 * Reads per-day, per-resource, per-metric event totals and rolls them up for summaries, reports
 * and a dashboard. Resource-scoped JPQL queries build projection objects through their
 * constructors and group by metric, optionally also by resource or day. Native SQL dashboard
 * queries scan every resource and pivot four catalog item metrics into columns for each time
 * bucket. Date bounds are inclusive, and where a bound may be null, a null leaves that side of the
 * range open.
 */
package com.brisavio.itserr.marketplace.metrics.dm.repository;

import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricEventDailyCount;
import com.brisavio.itserr.marketplace.metrics.dm.entity.projection.MetricDashboardView;
import com.brisavio.itserr.marketplace.metrics.dm.entity.projection.MetricReportProjection;
import com.brisavio.itserr.marketplace.metrics.dm.entity.projection.MetricSummaryProjection;

import java.time.LocalDate;
import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Repository;

/**
 * The primary key is the EntityId class nested in the daily count entity.
 */
@Repository
public interface MetricEventDailyCountRepository extends JpaRepository<MetricEventDailyCount, MetricEventDailyCount.EntityId> {

    /**
     * Derived query that returns the raw daily rows, with no aggregation, whose resource id is in
     * the collection and whose day lies between fromDate and toDate, both ends included.
     */
    List<MetricEventDailyCount> findByResourceIdInAndEventDayBetween(
            Collection<String> resourceIds,
            LocalDate fromDate,
            LocalDate toDate
    );

    /**
     * Totals eventsCount per metric over all days for the given resources and returns one
     * projection per metric present, sorted by metric. A metric with no rows is absent rather than
     * zero. For example, view rows of 3 and 4 for listed resources give a single view entry of 7.
     */
    @Query("""
            SELECT   new com.brisavio.itserr.marketplace.metrics.dm.entity.projection.MetricSummaryProjection(m.metric, SUM(m.eventsCount))
            FROM     MetricEventDailyCount m
            WHERE    m.resourceId IN :resourcesIds
            GROUP BY m.metric
            ORDER BY m.metric
            """)
    List<MetricSummaryProjection> summarizeByResourceIds(@NonNull @Param("resourcesIds") Collection<String> resourcesIds);

    /**
     * Gives the same per-metric totals but counts only days up to and including endDate, with no
     * lower bound, so each value is a cumulative total as of that day.
     */
    @Query("""
            SELECT   new com.brisavio.itserr.marketplace.metrics.dm.entity.projection.MetricSummaryProjection(m.metric, SUM(m.eventsCount))
            FROM     MetricEventDailyCount m
            WHERE    m.resourceId IN :resourcesIds
                AND  m.eventDay <= :endDate
            GROUP BY m.metric
            ORDER BY m.metric
            """)
    List<MetricSummaryProjection> summarizeByResourceIdsAndEndDate(
            @NonNull @Param("resourcesIds") Collection<String> resourcesIds,
            @NonNull @Param("endDate") LocalDate endDate
    );

    /**
     * Gives per-metric totals for the given resources within an optional date window, using the
     * two-argument projection constructor. The CAST ... IS NULL test makes a null fromDate or
     * toDate drop that bound, so with both null every day counts.
     */
    @Query("""
            SELECT   new com.brisavio.itserr.marketplace.metrics.dm.entity.projection.MetricReportProjection(m.metric, SUM(m.eventsCount))
            FROM     MetricEventDailyCount m
            WHERE    m.resourceId IN :resourcesIds
                 AND (CAST(:fromDate AS DATE) IS NULL or m.eventDay >= :fromDate)
                 AND (CAST(:toDate AS DATE) IS NULL or m.eventDay <= :toDate)
            GROUP BY m.metric
            ORDER BY m.metric
            """)
    List<MetricReportProjection> summarizeReportByGranularityUser(
            @NonNull @Param("resourcesIds") Collection<String> resourcesIds,
            @Param("fromDate") LocalDate fromDate,
            @Param("toDate") LocalDate toDate
    );

    /**
     * Works like the per-user report but also groups by resource, so each resource and metric pair
     * gets its own total, ordered by resource then metric. The null-bound rule is the same.
     */
    @Query("""
            SELECT   new com.brisavio.itserr.marketplace.metrics.dm.entity.projection.MetricReportProjection(m.resourceId, m.metric, SUM(m.eventsCount))
            FROM     MetricEventDailyCount m
            WHERE    m.resourceId IN :resourcesIds
                 AND (CAST(:fromDate AS DATE) IS NULL or m.eventDay >= :fromDate)
                 AND (CAST(:toDate AS DATE) IS NULL or m.eventDay <= :toDate)
            GROUP BY m.resourceId, m.metric
            ORDER BY m.resourceId, m.metric
            """)
    List<MetricReportProjection> summarizeReportByGranularityResource(
            @NonNull @Param("resourcesIds") Collection<String> resourcesIds,
            @Param("fromDate") LocalDate fromDate,
            @Param("toDate") LocalDate toDate
    );

    /**
     * Groups by day and metric across all the given resources combined, giving one total per
     * metric per day in date order. A day with no rows for a metric produces no entry.
     */
    @Query("""
            SELECT   new com.brisavio.itserr.marketplace.metrics.dm.entity.projection.MetricReportProjection(m.eventDay, m.metric, SUM(m.eventsCount))
            FROM     MetricEventDailyCount m
            WHERE    m.resourceId IN :resourcesIds
                 AND (CAST(:fromDate AS DATE) IS NULL or m.eventDay >= :fromDate)
                 AND (CAST(:toDate AS DATE) IS NULL or m.eventDay <= :toDate)
            GROUP BY m.eventDay, m.metric
            ORDER BY m.eventDay, m.metric
            """)
    List<MetricReportProjection> summarizeReportByGranularityDate(
            @NonNull @Param("resourcesIds") Collection<String> resourcesIds,
            @Param("fromDate") LocalDate fromDate,
            @Param("toDate") LocalDate toDate
    );

    /**
     * Has no GROUP BY, so each matching daily row comes back with its own eventsCount through the
     * four-argument projection, ordered by resource, day and metric.
     */
    @Query("""
            SELECT   new com.brisavio.itserr.marketplace.metrics.dm.entity.projection.MetricReportProjection(m.resourceId, m.eventDay, m.metric, m.eventsCount)
            FROM     MetricEventDailyCount m
            WHERE    m.resourceId IN :resourcesIds
                 AND (CAST(:fromDate AS DATE) IS NULL or m.eventDay >= :fromDate)
                 AND (CAST(:toDate AS DATE) IS NULL or m.eventDay <= :toDate)
            ORDER BY m.resourceId, m.eventDay, m.metric
            """)
    List<MetricReportProjection> summarizeReportByGranularityResourceDate(
            @NonNull @Param("resourcesIds") Collection<String> resourcesIds,
            @Param("fromDate") LocalDate fromDate,
            @Param("toDate") LocalDate toDate
    );

    /**
     * Builds one dashboard row over every resource in the window. With no GROUP BY it returns a
     * row even when nothing matches: the sums are 0 through coalesce and resource_count is 0.
     * event_day echoes toDate and is null when toDate is. resource_count counts distinct resources
     * with any metric row, including metrics not pivoted here. favourites nets favourites minus
     * unfavourites, so 5 and 2 give 3, and the value is negative when unfavourites outnumber
     * favourites.
     */
    @Query(value = """
            select
                cast(:toDate as DATE) as event_day,
                NULL as date_part,
                COUNT(distinct m.resource_id) resource_count,
                coalesce(SUM(case when metric = 'CATALOG_ITEM_DOWNLOAD' then events_count end), 0) as downloads,
                coalesce(SUM(case when metric = 'CATALOG_ITEM_VIEW' then events_count end), 0) as views,
                coalesce(SUM(case
                                when metric = 'CATALOG_ITEM_FAVOURITE' then events_count
                                when metric = 'CATALOG_ITEM_UNFAVOURITE' then -events_count
                             end), 0) as favourites,
                coalesce(SUM(case when metric = 'CATALOG_ITEM_COMMENT' then events_count end), 0) as comments
             from
                metric_event_daily_counts m
             where 	(cast(:fromDate as DATE) is null or m.event_day >= :fromDate)
                and (cast(:toDate as DATE) is null or m.event_day <= :toDate)
            """, nativeQuery=true)
    List<MetricDashboardView> aggregateDashboardByTimeResolutionNone(
            @Param("fromDate") LocalDate fromDate,
            @Param("toDate") LocalDate toDate
    );

    /**
     * Returns one dashboard row per day that has any rows in range, ordered by day, with date_part
     * left null. Days with no events at all are missing rather than zero-filled. The pivot and
     * favourite netting are the same as in the whole-range query.
     */
    @Query(value = """
            select
                m.event_day,
                NULL as date_part,
                COUNT(distinct m.resource_id) resource_count,
                coalesce(SUM(case when metric = 'CATALOG_ITEM_DOWNLOAD' then events_count end), 0) as downloads,
                coalesce(SUM(case when metric = 'CATALOG_ITEM_VIEW' then events_count end), 0) as views,
                coalesce(SUM(case
                                when metric = 'CATALOG_ITEM_FAVOURITE' then events_count
                                when metric = 'CATALOG_ITEM_UNFAVOURITE' then -events_count
                             end), 0) as favourites,
                coalesce(SUM(case when metric = 'CATALOG_ITEM_COMMENT' then events_count end), 0) as comments
             from
                metric_event_daily_counts m
             where 	(cast(:fromDate as DATE) is null or m.event_day >= :fromDate)
                and (cast(:toDate as DATE) is null or m.event_day <= :toDate)
             GROUP BY m.event_day
             ORDER BY m.event_day
            """, nativeQuery=true)
    List<MetricDashboardView> aggregateDashboardByTimeResolutionDaily(
            @Param("fromDate") LocalDate fromDate,
            @Param("toDate") LocalDate toDate
    );

    /**
     * Buckets rows by month using to_char 'YYYY-mm', a fixed-width year-month label, so sorting
     * the string gives date order. The first column is a plain null and the label goes in
     * date_part. A resource active in two months counts once in each, so monthly resource_count
     * values need not add up to the whole-range count.
     */
    @Query(value = """
            select
                null,
                to_char(m.event_day, 'YYYY-mm') as date_part,
                COUNT(distinct m.resource_id) resource_count,
                coalesce(SUM(case when metric = 'CATALOG_ITEM_DOWNLOAD' then events_count end), 0) as downloads,
                coalesce(SUM(case when metric = 'CATALOG_ITEM_VIEW' then events_count end), 0) as views,
                coalesce(SUM(case
                                when metric = 'CATALOG_ITEM_FAVOURITE' then events_count
                                when metric = 'CATALOG_ITEM_UNFAVOURITE' then -events_count
                             end), 0) as favourites,
                coalesce(SUM(case when metric = 'CATALOG_ITEM_COMMENT' then events_count end), 0) as comments
             from
                metric_event_daily_counts m
             where 	(cast(:fromDate as DATE) is null or m.event_day >= :fromDate)
                and (cast(:toDate as DATE) is null or m.event_day <= :toDate)
             GROUP BY to_char(m.event_day, 'YYYY-mm')
             ORDER BY to_char(m.event_day, 'YYYY-mm')
            """, nativeQuery=true)
    List<MetricDashboardView> aggregateDashboardByTimeResolutionMonthly(
            @Param("fromDate") LocalDate fromDate,
            @Param("toDate") LocalDate toDate
    );

    /**
     * Uses the same bucketing by quarter: to_char 'YYYY-Q' gives the year and a quarter digit from
     * 1 to 4, which still sorts in date order.
     */
    @Query(value = """
            select
                null,
                to_char(m.event_day, 'YYYY-Q') as date_part,
                COUNT(distinct m.resource_id) resource_count,
                coalesce(SUM(case when metric = 'CATALOG_ITEM_DOWNLOAD' then events_count end), 0) as downloads,
                coalesce(SUM(case when metric = 'CATALOG_ITEM_VIEW' then events_count end), 0) as views,
                coalesce(SUM(case
                                when metric = 'CATALOG_ITEM_FAVOURITE' then events_count
                                when metric = 'CATALOG_ITEM_UNFAVOURITE' then -events_count
                             end), 0) as favourites,
                coalesce(SUM(case when metric = 'CATALOG_ITEM_COMMENT' then events_count end), 0) as comments
             from
                metric_event_daily_counts m
             where 	(cast(:fromDate as DATE) is null or m.event_day >= :fromDate)
                and (cast(:toDate as DATE) is null or m.event_day <= :toDate)
             GROUP BY to_char(m.event_day, 'YYYY-Q')
             ORDER BY to_char(m.event_day, 'YYYY-Q')
            """, nativeQuery=true)
    List<MetricDashboardView> aggregateDashboardByTimeResolutionQuarterly(
            @Param("fromDate") LocalDate fromDate,
            @Param("toDate") LocalDate toDate
    );

    /**
     * Buckets by year using the 'YYYY' label. The where clause trims days outside the window, so
     * the first and last buckets cover only the requested days.
     */
    @Query(value = """
            select
                null,
                to_char(m.event_day, 'YYYY') as date_part,
                COUNT(distinct m.resource_id) resource_count,
                coalesce(SUM(case when metric = 'CATALOG_ITEM_DOWNLOAD' then events_count end), 0) as downloads,
                coalesce(SUM(case when metric = 'CATALOG_ITEM_VIEW' then events_count end), 0) as views,
                coalesce(SUM(case
                                when metric = 'CATALOG_ITEM_FAVOURITE' then events_count
                                when metric = 'CATALOG_ITEM_UNFAVOURITE' then -events_count
                             end), 0) as favourites,
                coalesce(SUM(case when metric = 'CATALOG_ITEM_COMMENT' then events_count end), 0) as comments
             from
                metric_event_daily_counts m
             where 	(cast(:fromDate as DATE) is null or m.event_day >= :fromDate)
                and (cast(:toDate as DATE) is null or m.event_day <= :toDate)
             GROUP BY to_char(m.event_day, 'YYYY')
             ORDER BY to_char(m.event_day, 'YYYY')
            """, nativeQuery=true)
    List<MetricDashboardView> aggregateDashboardByTimeResolutionYearly(
            @Param("fromDate") LocalDate fromDate,
            @Param("toDate") LocalDate toDate
    );
}
