/*
 * Turns aggregated metric rows into the DTOs for daily, summary, report and dashboard views, using
 * only default methods and one private helper. Entity metric types are converted to DTO types
 * through a MetricTypeMapper instance looked up with Mappers.getMapper on each call. Daily,
 * summary and report results pass through netUnfavouriteIntoFavourite, which folds unfavourite
 * counts into favourites; dashboard rows are copied without that step. The report path depends on
 * input order: rows of one resource and day must be adjacent.
 */
package com.brisavio.itserr.marketplace.metrics.dm.mapper;

import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricDtoType;
import com.brisavio.itserr.marketplace.metrics.dm.dto.MetricTimeResolution;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputDashboardMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputReportMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputResourceMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputResourcesDailyMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputResourcesMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.dto.OutputResourcesSummaryMetricsDto;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricEventDailyCount;
import com.brisavio.itserr.marketplace.metrics.dm.entity.MetricType;
import com.brisavio.itserr.marketplace.metrics.dm.entity.projection.MetricDashboardView;
import com.brisavio.itserr.marketplace.metrics.dm.entity.projection.MetricReportProjection;
import com.brisavio.itserr.marketplace.metrics.dm.entity.projection.MetricSummaryProjection;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper(
		config = MapperConfiguration.class,
		uses = {
				MetricTypeMapper.class
		}
)
public interface MetricMapper {

	// Groups rows by day, then resource, then metric type, summing the counts in each cell, and
	// hands the nested map to the overload below. Rows missing a resource, metric or day are
	// dropped, and a null count adds zero. LinkedHashMap keeps first-seen order at every level.
	// Example: two rows for the same day, resource and VIEW with counts 3 and 4 give one cell of
	// 7.
	default OutputResourcesDailyMetricsDto toOutputResourcesDailyMetricsDto(final Collection<MetricEventDailyCount> metrics) {
		if (metrics == null) return new OutputResourcesDailyMetricsDto();

		LinkedHashMap<LocalDate, LinkedHashMap<String, LinkedHashMap<MetricType, Long>>> grouped =
				metrics.stream()
						.filter(m -> m.getResourceId() != null && m.getMetric() != null && m.getEventDay() != null)
						.collect(Collectors.groupingBy(
								MetricEventDailyCount::getEventDay,
								LinkedHashMap::new,
								Collectors.groupingBy(
										MetricEventDailyCount::getResourceId,
										LinkedHashMap::new,
										Collectors.groupingBy(
												MetricEventDailyCount::getMetric,
												LinkedHashMap::new,
												Collectors.summingLong(e -> e.getEventsCount() == null ? 0L : e.getEventsCount())
										)
								)
						));

		return toOutputResourcesDailyMetricsDto(grouped);
	}

	default OutputResourcesDailyMetricsDto toOutputResourcesDailyMetricsDto(final LinkedHashMap<LocalDate, LinkedHashMap<String, LinkedHashMap<MetricType, Long>>> dailyCounts) {
		// The interface holds no injected field, so the type mapper comes from MapStruct's
		// factory.
		var metricTypeMapper = Mappers.getMapper(MetricTypeMapper.class);

		var result = new OutputResourcesDailyMetricsDto();
		if (dailyCounts == null) return result;

		for (Map.Entry<LocalDate, LinkedHashMap<String, LinkedHashMap<MetricType, Long>>> dayEntry : dailyCounts.entrySet()) {
			LocalDate day = dayEntry.getKey();
			LinkedHashMap<String, LinkedHashMap<MetricType, Long>> dayResources = dayEntry.getValue();
			// A day whose resource map is null gets no entry in the result at all.
			if (dayResources == null) continue;

			var resourcesMetrics = new OutputResourcesMetricsDto();
			// The day is registered before its resources are filled, so a day whose resources are
			// all skipped still appears, with an empty map.
			result.put(day, resourcesMetrics);

			for (Map.Entry<String, LinkedHashMap<MetricType, Long>> resEntry : dayResources.entrySet()) {
				String resourceId = resEntry.getKey();
				LinkedHashMap<MetricType, Long> resourceMetrics = resEntry.getValue();
				if (resourceId == null || resourceMetrics == null) continue;

				var outResourceMetrics = new OutputResourceMetricsDto();
				Map<MetricDtoType, Double> metrics = new LinkedHashMap<>();
				outResourceMetrics.setMetrics(metrics);
				// Likewise, a resource whose metrics are all skipped keeps an empty metrics map.
				resourcesMetrics.put(resourceId, outResourceMetrics);

				for (Map.Entry<MetricType, Long> metricEntry : resourceMetrics.entrySet()) {
					MetricType metric = metricEntry.getKey();
					Long count = metricEntry.getValue();
					if (metric == null || count == null) continue;

					MetricDtoType metricDto;
					// A metric type whose conversion throws is left out rather than failing the
					// whole result.
					try {
						metricDto = metricTypeMapper.metricTypeToMetricDtoType(metric);
					} catch (Exception e) {
						continue;
					}

					Double value = count.doubleValue();
					metrics.put(metricDto, value);
				}

				// Netting is done per resource and day. Example: 5 favourites and 2 unfavourites
				// leave favourite at 3, with no unfavourite entry.
				netUnfavouriteIntoFavourite(metrics);
			}
		}

		return result;
	}

	// Each projection becomes one entry keyed by its DTO metric type, with a null count stored as
	// 0.
	default OutputResourcesSummaryMetricsDto toOutputResourcesSummaryMetricsDto(final Collection<MetricSummaryProjection> metrics) {
		var result = new OutputResourcesSummaryMetricsDto();

		if (metrics == null) return result;

		var metricTypeMapper = Mappers.getMapper(MetricTypeMapper.class);

		metrics.forEach(metric ->
				result.put(metricTypeMapper.metricTypeToMetricDtoType(metric.metricType()),
						metric.count() != null ? metric.count().doubleValue() : 0d)
		);

		netUnfavouriteIntoFavourite(result);

		return result;
	}

	// Walks the projections in order and starts a new group whenever resourceId or eventDay
	// differs from the previous row; each finished group becomes one report. Example: rows
	// (r1,d1,VIEW,3), (r1,d1,DOWNLOAD,1), (r1,d2,VIEW,2) give r1/d1 with 3 views and 1 download,
	// then r1/d2 with 2 views. A later row returning to r1/d1 would produce a third report, so
	// callers must supply sorted input.
	default List<OutputReportMetricsDto> toOutputReportMetricsDto(final Collection<MetricReportProjection> metrics,
																  final ToDoubleFunction<OutputResourceMetricsDto> interestMapper) {
		if (metrics == null || metrics.isEmpty()) return List.of();

		var result = new ArrayList<OutputReportMetricsDto>(metrics.size());
		var metricTypeMapper = Mappers.getMapper(MetricTypeMapper.class);

		// Extract and combine metrics of the same resource and day
		String lastResourceId = null;
		LocalDate lastEventDay = null;
		OutputResourcesSummaryMetricsDto metricResult = null;
		boolean isFirstIteration = true;
		for (var reportMetric : metrics) {
			// A change is noticed only against a non-null previous value. If the first group's
			// resourceId is null, resource changes are never detected and rows split by day alone;
			// the same holds for a null eventDay.
			boolean resourceIdChanged = (lastResourceId != null && !lastResourceId.equals(reportMetric.resourceId()));
			boolean eventDayChanged = (lastEventDay != null && !lastEventDay.equals(reportMetric.eventDay()));

			// The previous group is netted and packed before the current row starts a new one.
			if (resourceIdChanged || eventDayChanged) {
				netUnfavouriteIntoFavourite(metricResult);

				var reportResult = toOutputReportMetricsDto(metricResult, interestMapper, lastResourceId, lastEventDay);
				result.add(reportResult);
			}

			// The first-iteration flag is needed because with null keys both change flags stay
			// false on the first row, and metricResult would still be null.
			if (isFirstIteration || resourceIdChanged || eventDayChanged) {
				metricResult = new OutputResourcesSummaryMetricsDto();

				lastResourceId = reportMetric.resourceId();
				lastEventDay = reportMetric.eventDay();
				isFirstIteration = false;
			}

			metricResult.put(metricTypeMapper.metricTypeToMetricDtoType(reportMetric.metricType()),
					reportMetric.count() != null ? reportMetric.count().doubleValue() : 0);
		}

		// add last response
		if (metricResult != null) {
			// The loop only flushes a group when the next one starts, so the final group is packed
			// here.
			netUnfavouriteIntoFavourite(metricResult);

			var reportResult = toOutputReportMetricsDto(metricResult, interestMapper, lastResourceId, lastEventDay);
			result.add(reportResult);
		}

		return result;
	}

	// Builds one report row. interest comes from the caller's function applied to the wrapped
	// metrics. Each count is read with 0 for an absent type and truncated by longValue. After
	// netting, favourites can be below zero, for example 1 favourite and 3 unfavourites give -2.
	default OutputReportMetricsDto toOutputReportMetricsDto(final Map<MetricDtoType, Double> metrics,
															final ToDoubleFunction<OutputResourceMetricsDto> interestMapper,
															final String resourceId,
															final LocalDate eventDay) {
		var resourceResult = OutputResourceMetricsDto.builder().metrics(metrics).build();

		return OutputReportMetricsDto.builder()
				.resourceId(resourceId)
				.eventDay(eventDay)
				.interest(interestMapper.applyAsDouble(resourceResult))
				.downloads(metrics.getOrDefault(MetricDtoType.CATALOG_ITEM_DOWNLOAD, 0d).longValue())
				.views(metrics.getOrDefault(MetricDtoType.CATALOG_ITEM_VIEW, 0d).longValue())
				.favourites(metrics.getOrDefault(MetricDtoType.CATALOG_ITEM_FAVOURITE, 0d).longValue())
				.comments(metrics.getOrDefault(MetricDtoType.CATALOG_ITEM_COMMENT, 0d).longValue())
				.build();
	}

	// Works in place: it removes the unfavourite entry and subtracts it from favourite. If no
	// favourite entry exists, merge stores the negated value, so 2 unfavourites alone give
	// favourite -2. A second call changes nothing, because the unfavourite entry is already gone.
	private static void netUnfavouriteIntoFavourite(Map<MetricDtoType, Double> metrics) {
		Double unfavourite = metrics.remove(MetricDtoType.CATALOG_ITEM_UNFAVOURITE);
		if (unfavourite == null) return;

		// subtract unfavourite count from favourite
		metrics.merge(MetricDtoType.CATALOG_ITEM_FAVOURITE, -unfavourite, Double::sum);
	}

	// Each dashboard view row becomes one DTO, in input order. The four counts default to 0 when
	// null, and year, month and quarter are read from the view using the requested resolution.
	default List<OutputDashboardMetricsDto> toOutputDashboardMetricsDto(final Collection<MetricDashboardView> dashboardMetrics,
																		final MetricTimeResolution timeResolution) {
		if (dashboardMetrics == null || dashboardMetrics.isEmpty()) return List.of();

		var metricsDtos = new ArrayList<OutputDashboardMetricsDto>(dashboardMetrics.size());

		for (var dashboardMetric : dashboardMetrics) {
			var metrics = new LinkedHashMap<MetricDtoType, Double>();
			metrics.put(MetricDtoType.CATALOG_ITEM_DOWNLOAD, Optional.ofNullable(dashboardMetric.getDownloads()).map(Long::doubleValue).orElse(0d));
			metrics.put(MetricDtoType.CATALOG_ITEM_VIEW, Optional.ofNullable(dashboardMetric.getViews()).map(Long::doubleValue).orElse(0d));
			metrics.put(MetricDtoType.CATALOG_ITEM_FAVOURITE, Optional.ofNullable(dashboardMetric.getFavourites()).map(Long::doubleValue).orElse(0d));
			metrics.put(MetricDtoType.CATALOG_ITEM_COMMENT, Optional.ofNullable(dashboardMetric.getComments()).map(Long::doubleValue).orElse(0d));

			var dashboardMetricsDto = OutputDashboardMetricsDto.builder()
					.eventDay(dashboardMetric.getEventDay())
					.eventYear(dashboardMetric.getEventYear(timeResolution))
					.eventMonth(dashboardMetric.getEventMonth(timeResolution))
					.eventQuarter(dashboardMetric.getEventQuarter(timeResolution))
					.resources(dashboardMetric.getResourceCount())
					.metrics(metrics)
					.build();

			metricsDtos.add(dashboardMetricsDto);
		}

		return metricsDtos;
	}

}
