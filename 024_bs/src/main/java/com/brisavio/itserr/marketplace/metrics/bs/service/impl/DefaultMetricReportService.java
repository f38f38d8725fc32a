/*
 * Builds downloadable user-metrics reports with JasperReports. At startup, init loads the compiled
 * summary and detail templates for each export format, keeping only the ones that load, and
 * records which report type sits at each list position. downloadReport fills each loaded template
 * in that order with the request's rows and localized header labels. It then hands the filled
 * prints to a scheduler thread that writes the chosen format into a pipe, returning the pipe's
 * reading end at once so the caller streams the file while it is still being produced.
 */
package com.brisavio.itserr.marketplace.metrics.bs.service.impl;

import com.brisavio.itserr.marketplace.core.web.exception.WP2BusinessException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ExecutionException;
import com.brisavio.itserr.marketplace.metrics.bs.bean.MetricsReportRequest;
import com.brisavio.itserr.marketplace.metrics.bs.dto.ExportFileFormat;
import com.brisavio.itserr.marketplace.metrics.bs.dto.ReportType;
import com.brisavio.itserr.marketplace.metrics.bs.dto.metrics.OutputReportMetricsDto;
import com.brisavio.itserr.marketplace.metrics.bs.service.MetricReportService;
import com.brisavio.itserr.marketplace.metrics.bs.util.Constants;
import com.brisavio.itserr.marketplace.metrics.bs.util.ReportConstants;

import jakarta.annotation.PostConstruct;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperReportsContext;
import net.sf.jasperreports.engine.SimpleJasperReportsContext;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleCsvExporterConfiguration;
import net.sf.jasperreports.export.SimpleCsvReportConfiguration;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxExporterConfiguration;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;
import net.sf.jasperreports.pdf.JRPdfExporter;
import net.sf.jasperreports.pdf.SimplePdfExporterConfiguration;
import net.sf.jasperreports.pdf.SimplePdfReportConfiguration;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.MessageSource;
import org.springframework.core.io.InputStreamResource;
import org.springframework.lang.NonNull;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class DefaultMetricReportService implements MetricReportService {

    /**
     * Resolves localized header labels, the summary row title and the Excel sheet names for the
     * request's locale.
     */
    private final MessageSource messageSource;
    /**
     * Runs each export on its own thread, which must differ from the thread that reads the
     * returned pipe.
     */
    private final ThreadPoolTaskScheduler reportScheduler;

    /**
     * Compiled templates per format, in fill and export order, summary before detail; written only
     * by init and only read afterwards.
     */
    private final Map<ExportFileFormat, List<JasperReport>> jasperReportsByFormat = new EnumMap<>(ExportFileFormat.class);
    /**
     * Maps each position in the matching template list to its report type, so a format whose
     * summary failed to load has DETAIL at position 0.
     */
    private final Map<ExportFileFormat, Map<Integer, ReportType>> reportTypeMapByFormat = new EnumMap<>(ExportFileFormat.class);

    public DefaultMetricReportService(@Qualifier(Constants.MESSAGE_SOURCE_BEAN_NAME) MessageSource messageSource,
                                      @Qualifier("reportScheduler") ThreadPoolTaskScheduler reportScheduler) {
        this.messageSource = messageSource;
        this.reportScheduler = reportScheduler;
    }


    /**
     * Runs once after injection, before any download, so both maps are complete before they are
     * read.
     */
    @PostConstruct
    public void init() {
        for (ExportFileFormat format : ExportFileFormat.values()) {
            // Position counter: it is incremented only after SUMMARY, so DETAIL gets 1 when both
            // load and 0 when only the detail loads.
            int index = 0;
            List<JasperReport> jasperReports = new ArrayList<>();
            Map<Integer, ReportType> reportTypeMap = new HashMap<>();

            // User metrics report (summary)
            if (addReport(jasperReports, format, ReportType.SUMMARY)) {
                reportTypeMap.put(index++, ReportType.SUMMARY);
            }

            // Resources metrics report (detail)
            if (addReport(jasperReports, format, ReportType.DETAIL)) {
                reportTypeMap.put(index, ReportType.DETAIL);
            }

            // A format with no loadable template stays out of both maps, and downloadReport then
            // rejects it with a business exception.
            if (!jasperReports.isEmpty()) {
                jasperReportsByFormat.put(format, jasperReports);
                reportTypeMapByFormat.put(format, reportTypeMap);
            }
        }
    }

    @Override
    public InputStreamResource downloadReport(@NonNull final ExportFileFormat format, @NonNull final MetricsReportRequest metricsReportRequest) {

        if (!jasperReportsByFormat.containsKey(format)) {
            throw new WP2BusinessException("User metrics report could not be loaded for format: " + format);
        }

        try {
            // Fill the reports
            Map<String, Object> parameters = new HashMap<>();
            // The same label parameters are shared by every template filled for this request.
            addHeaderLabels(parameters, metricsReportRequest.locale());

            List<JasperReport> jasperReports = jasperReportsByFormat.get(format);
            Map<Integer, ReportType> reportTypeMap = reportTypeMapByFormat.get(format);
            // Decides whether summary rows get their own report or are appended to the detail
            // rows.
            boolean hasSummaryReportType = reportTypeMap.containsValue(ReportType.SUMMARY);
            List<JasperPrint> jasperPrints = new ArrayList<>();
            for (int i = 0; i < jasperReports.size(); i++) {

                JasperReport jasperReport = jasperReports.get(i);


                JRBeanCollectionDataSource source;

                // The type is looked up by the template's list position; requireNonNull fails fast
                // if the two maps ever disagree. The default branch covers DETAIL.
                switch (Objects.requireNonNull(reportTypeMap.get(i))) {
                    case SUMMARY -> {
                        source = new JRBeanCollectionDataSource(metricsReportRequest.summaryMetrics(), false);
                    }
                    default -> {
                        List<OutputReportMetricsDto> metricsDtos;
                        // Only the detail template loaded for this format, so summary rows are
                        // appended after the resource rows. For example, 3 resources and 1 summary
                        // row give a list of 4, sized exactly, with the summary row last.
                        if (!hasSummaryReportType) {
                            // Add a summary excerpt as detail report
                            int size = metricsReportRequest.resourcesMetrics().size() + metricsReportRequest.summaryMetrics().size();
                            metricsDtos = new ArrayList<>(size);
                            metricsDtos.addAll(metricsReportRequest.resourcesMetrics());
                            // Mutates the request's summary DTOs in place, blanking the resource
                            // id and setting a localized title before they are added.
                            setSummaryRowCellValues(metricsReportRequest.summaryMetrics(), metricsReportRequest.locale());
                            metricsDtos.addAll(metricsReportRequest.summaryMetrics());
                        } else {
                            metricsDtos = metricsReportRequest.resourcesMetrics();
                        }
                        source = new JRBeanCollectionDataSource(metricsDtos, false);
                    }
                }


                // Filling happens on the calling thread, so fill errors surface here and are
                // wrapped below, before any stream is returned.
                JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, source);
                jasperPrints.add(jasperPrint);
            }

            // Exporter
            // Set properties
            JasperReportsContext jasperReportsContext = new SimpleJasperReportsContext();
            // Applied only through the context passed to the exporters, not to the fill calls
            // above.
            jasperReportsContext.setProperty("net.sf.jasperreports.print.keep.full.text", Boolean.TRUE.toString());

            // Export report
            PipedInputStream in = new PipedInputStream();
            // Connecting the writer to the reader here means the background export and the
            // caller's reads share one fixed-size buffer, so writes block until the consumer
            // reads.
            PipedOutputStream out = new PipedOutputStream(in);

            // submit returns immediately, so this method returns while the export may still be
            // running.
            reportScheduler.submit(() -> {
                // Closing the writer when the export finishes or fails ends the reader's stream,
                // so a consumer is not left waiting.
                try (out) {
                    // Export report
                    switch (format) {
                        case CSV -> exportToCsv(jasperReportsContext, jasperPrints, out);
                        case PDF -> exportToPdf(jasperReportsContext, jasperPrints, out);
                        // Every format other than CSV and PDF is exported as XLSX, the only one
                        // that uses the locale, for sheet names.
                        default -> exportToExcel(jasperReportsContext, jasperPrints, out, metricsReportRequest.locale());
                    }
                } catch (Exception e) {
                    // Export failures are only logged here, and the caller sees the stream end
                    // early.
                    log.error("Error exporting user metrics report", e);
                }
            });

            return new InputStreamResource(in);
        } catch (Exception ex) {
            // Also wraps the business exception's absence case: any fill, message lookup or pipe
            // creation failure becomes an execution exception.
            throw new WP2ExecutionException(ex);
        }
    }


    /**
     * Loads the compiled template named from the report type's value and the upper-cased format
     * name, for example userMetrics<value>Report_PDF.jasper. It appends the template on success
     * and returns true. Any exception, including a missing resource, is logged and yields false,
     * so that type is simply left out for the format.
     */
    private boolean addReport(List<JasperReport> jasperReports, ExportFileFormat format, ReportType reportType) {
        try {
            String reportFileName = "userMetrics%sReport_%s".formatted(reportType.getValue(), format.name().toUpperCase());
            String compiledReportFilePath = "/jasperreports/compiled/%s.jasper".formatted(reportFileName);

            InputStream compiledReportStream = this.getClass().getResourceAsStream(compiledReportFilePath);
            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(compiledReportStream);
            jasperReports.add(jasperReport);
            log.info("Loaded user metrics report for format: {} and report type: {} from path: {}", format, reportType, compiledReportFilePath);
            return true;
        } catch (Exception e) {
            log.error("Error loading user metrics report for format: {} and report type: {}", format, reportType, e);
            return false;
        }
    }

    /**
     * Puts the seven localized column header labels into the fill parameters; a missing message
     * key throws from getMessage and fails the download.
     */
    private void addHeaderLabels(Map<String, Object> parameters, Locale locale) {
        parameters.put(ReportConstants.KEY_HEADER_RESOURCE_ID, messageSource.getMessage(ReportConstants.MESSAGE_KEY_HEADER_RESOURCE_ID, null, locale));
        parameters.put(ReportConstants.KEY_HEADER_RESOURCE_TITLE, messageSource.getMessage(ReportConstants.MESSAGE_KEY_HEADER_RESOURCE_TITLE, null, locale));
        parameters.put(ReportConstants.KEY_HEADER_INTEREST, messageSource.getMessage(ReportConstants.MESSAGE_KEY_HEADER_INTEREST, null, locale));
        parameters.put(ReportConstants.KEY_HEADER_DOWNLOADS, messageSource.getMessage(ReportConstants.MESSAGE_KEY_HEADER_DOWNLOADS, null, locale));
        parameters.put(ReportConstants.KEY_HEADER_VIEWS, messageSource.getMessage(ReportConstants.MESSAGE_KEY_HEADER_VIEWS, null, locale));
        parameters.put(ReportConstants.KEY_HEADER_FAVOURITES, messageSource.getMessage(ReportConstants.MESSAGE_KEY_HEADER_FAVOURITES, null, locale));
        parameters.put(ReportConstants.KEY_HEADER_COMMENTS, messageSource.getMessage(ReportConstants.MESSAGE_KEY_HEADER_COMMENTS, null, locale));
    }

    /**
     * Turns summary rows into labelled footer rows for the detail report: the id cell becomes
     * empty and the title cell shows the localized summary label.
     */
    private void setSummaryRowCellValues(List<OutputReportMetricsDto> summaryMetrics, Locale locale) {
        String summaryTitleCellValue = messageSource.getMessage(ReportConstants.MESSAGE_KEY_CELL_SUMMARY_TITLE, null, locale);

        summaryMetrics.forEach(summaryMetricsDto -> {
            summaryMetricsDto.setResourceId("");
            summaryMetricsDto.setResourceTitle(summaryTitleCellValue);
        });
    }

    /**
     * Exports all filled prints, in order, as one PDF into the pipe using default PDF settings.
     */
    private void exportToPdf(JasperReportsContext jasperReportsContext, List<JasperPrint> jasperPrints, OutputStream outputStream) throws JRException {
        JRPdfExporter exporter = new JRPdfExporter(jasperReportsContext);
        exporter.setExporterInput(SimpleExporterInput.getInstance(jasperPrints));
        exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(outputStream));

        SimplePdfExporterConfiguration configuration = new SimplePdfExporterConfiguration();
        exporter.setConfiguration(configuration);

        SimplePdfReportConfiguration reportConfiguration = new SimplePdfReportConfiguration();
        exporter.setConfiguration(reportConfiguration);

        exporter.exportReport();
    }

    /**
     * Exports the prints as CSV through a writer wrapped around the pipe, using default CSV
     * settings.
     */
    private void exportToCsv(JasperReportsContext jasperReportsContext, List<JasperPrint> jasperPrints, OutputStream outputStream) throws JRException {
        JRCsvExporter exporter = new JRCsvExporter(jasperReportsContext);
        exporter.setExporterInput(SimpleExporterInput.getInstance(jasperPrints));
        exporter.setExporterOutput(new SimpleWriterExporterOutput(outputStream));

        SimpleCsvExporterConfiguration configuration = new SimpleCsvExporterConfiguration();
        exporter.setConfiguration(configuration);

        SimpleCsvReportConfiguration reportConfiguration = new SimpleCsvReportConfiguration();
        exporter.setConfiguration(reportConfiguration);

        exporter.exportReport();
    }

    /**
     * Writes one XLSX workbook in which each page gets its own sheet, with gaps removed and cell
     * types detected so numbers stay numeric.
     */
    private void exportToExcel(JasperReportsContext jasperReportsContext, List<JasperPrint> jasperPrints, OutputStream outputStream, Locale locale) throws JRException {
        JRXlsxExporter exporter = new JRXlsxExporter(jasperReportsContext);
        exporter.setExporterInput(SimpleExporterInput.getInstance(jasperPrints));
        exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(outputStream));

        SimpleXlsxExporterConfiguration configuration = new SimpleXlsxExporterConfiguration();
        exporter.setConfiguration(configuration);

        SimpleXlsxReportConfiguration reportConfiguration = new SimpleXlsxReportConfiguration();
        reportConfiguration.setOnePagePerSheet(true);
        reportConfiguration.setRemoveEmptySpaceBetweenColumns(true);
        reportConfiguration.setRemoveEmptySpaceBetweenRows(true);
        reportConfiguration.setShowGridLines(true);
        reportConfiguration.setWhitePageBackground(false);
        reportConfiguration.setDetectCellType(true);
        // Sheet names are applied by position: the summary label first, then the detail label,
        // matching the order templates were loaded.
        reportConfiguration.setSheetNames(new String[]{
                messageSource.getMessage(ReportConstants.MESSAGE_KEY_SHEET_SUMMARY, null, locale),
                messageSource.getMessage(ReportConstants.MESSAGE_KEY_SHEET_DETAIL, null, locale)
        });
        exporter.setConfiguration(reportConfiguration);

        exporter.exportReport();
    }
}
