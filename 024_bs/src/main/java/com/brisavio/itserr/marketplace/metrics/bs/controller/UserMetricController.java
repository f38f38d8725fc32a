/*
 * REST controller implementing UserMetricApi that passes its work to MetricService. It returns
 * metric comparisons for a date and serves a report file for download. For a download it derives
 * the file extension and media type from the requested export format, asks the service for the
 * report stream, and wraps that stream in a 200 response with an attachment Content-Disposition
 * header.
 */
package com.brisavio.itserr.marketplace.metrics.bs.controller;

import com.brisavio.itserr.marketplace.metrics.bs.api.UserMetricApi;
import com.brisavio.itserr.marketplace.metrics.bs.dto.ExportFileFormat;
import com.brisavio.itserr.marketplace.metrics.bs.dto.OutputMetricsComparisonDto;
import com.brisavio.itserr.marketplace.metrics.bs.service.MetricService;

import java.time.LocalDate;
import java.util.Locale;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.core.io.InputStreamResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.lang.NonNull;
import org.springframework.web.bind.annotation.RestController;

@RequiredArgsConstructor
@Slf4j
@RestController
public class UserMetricController implements UserMetricApi {

    /**
     * The %s placeholder takes the extension, so a PDF download is offered as metricsReport.pdf.
     */
    private static final String DOWNLOAD_FILE_NAME_FORMAT = "attachment; filename=\"metricsReport.%s\"";

    private final MetricService metricService;

    /**
     * Get user metrics.
     *
     * @param comparisonDate the date to compare metrics
     * @return the user metrics
     */
    @Override
    public OutputMetricsComparisonDto getUserMetrics(final LocalDate comparisonDate) {
        return this.metricService.getUserMetrics(comparisonDate);
    }

    @Override
    public ResponseEntity<Resource> downloadUserMetrics(@NonNull final ExportFileFormat format, final LocalDate fromDate, final LocalDate toDate, final Locale locale) {
        // EXCEL and any other constant fall to the default branch and get xlsx.
        final String extension = switch (format) {
            case CSV -> "csv";
            case PDF -> "pdf";
            default -> "xlsx";
        };
        // Must stay in step with the extension switch: CSV maps to text/csv, PDF to
        // application/pdf, and every other format, including EXCEL, to the OOXML spreadsheet type.
        final MediaType contentType = switch (format) {
            case CSV -> MediaType.valueOf("text/csv");
            case PDF -> MediaType.APPLICATION_PDF;
            default -> MediaType.valueOf("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        };
        // The service produces the report content; the controller only sets headers and the media
        // type around the returned stream.
        final InputStreamResource resource = this.metricService.downloadReport(format, fromDate, toDate, locale);
        return ResponseEntity.ok()
                .header(HttpHeaders.CONTENT_DISPOSITION, DOWNLOAD_FILE_NAME_FORMAT.formatted(extension))
                .contentType(contentType).body(resource);
    }

}
