/*
 * Contract for producing a metrics report as a stream in the requested export format from a
 * request bean, where both format and request are non-null.
 */
package com.brisavio.itserr.marketplace.metrics.bs.service;

import com.brisavio.itserr.marketplace.metrics.bs.bean.MetricsReportRequest;
import com.brisavio.itserr.marketplace.metrics.bs.dto.ExportFileFormat;

import org.springframework.core.io.InputStreamResource;
import org.springframework.lang.NonNull;

public interface MetricReportService {

    InputStreamResource downloadReport(@NonNull ExportFileFormat format, @NonNull MetricsReportRequest request);

}
