/*
 * Contract for a user's metrics compared around a selected date, and for a report over a date
 * range in a given format and locale. Only the format is annotated non-null.
 */
package com.brisavio.itserr.marketplace.metrics.bs.service;

import com.brisavio.itserr.marketplace.metrics.bs.dto.ExportFileFormat;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricsComparisonDto;

import java.time.LocalDate;
import java.util.Locale;

import org.springframework.core.io.InputStreamResource;
import org.springframework.lang.NonNull;

public interface MetricService {

    OutputMetricsComparisonDto getUserMetrics(LocalDate selectedDate);

    InputStreamResource downloadReport(@NonNull ExportFileFormat format, LocalDate initialDate, LocalDate finalDate, Locale locale);

}
