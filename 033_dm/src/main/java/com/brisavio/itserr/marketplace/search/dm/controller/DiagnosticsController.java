/*
 * Exposes two diagnostic endpoints: one returns the current rolling log file as a download, the
 * other bulk-upserts a JSON array of documents for one content category. Ingestion is gated by a
 * configuration flag. The endpoint picks the service and the element type from the category, and a
 * shared generic helper parses the body once and then calls the chosen upsert for each record. A
 * failed record is counted and recorded instead of aborting the batch, so the response reports
 * totals, failures and root-cause messages.
 */
package com.brisavio.itserr.marketplace.search.dm.controller;

import static org.apache.commons.lang3.exception.ExceptionUtils.getRootCause;
import static org.springframework.http.HttpHeaders.CONTENT_DISPOSITION;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brisavio.itserr.marketplace.core.web.exception.WP2AuthorizationException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ExecutionException;
import com.brisavio.itserr.marketplace.core.web.exception.WP2ResourceNotFoundException;
import com.brisavio.itserr.marketplace.core.web.utils.LogFileUtils;
import com.brisavio.itserr.marketplace.search.dm.api.DiagnosticsApi;
import com.brisavio.itserr.marketplace.search.dm.dto.InputCatalogDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InputDiscussionDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InputEventDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InputNewsDto;
import com.brisavio.itserr.marketplace.search.dm.dto.InputUserProfileDto;
import com.brisavio.itserr.marketplace.search.dm.dto.OutputIngestDataDto;
import com.brisavio.itserr.marketplace.search.dm.enums.Category;
import com.brisavio.itserr.marketplace.search.dm.service.CatalogService;
import com.brisavio.itserr.marketplace.search.dm.service.DiscussionService;
import com.brisavio.itserr.marketplace.search.dm.service.EventService;
import com.brisavio.itserr.marketplace.search.dm.service.InstitutionalPageService;
import com.brisavio.itserr.marketplace.search.dm.service.NewsService;
import com.brisavio.itserr.marketplace.search.dm.service.UserProfileService;

import java.io.File;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.lang.NonNull;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequiredArgsConstructor
public class DiagnosticsController implements DiagnosticsApi {
  private final CatalogService catalogService;
  private final UserProfileService userProfileService;
  private final InstitutionalPageService institutionalPageService;
  private final EventService eventService;
  private final NewsService newsService;
  private final DiscussionService discussionService;
  private final ObjectMapper objectMapper;

  /**
   * Name of the Log4j2 appender whose file path is looked up to find the log to serve.
   */
  @Value("${log.log4j2-rolling-file-name}")
  private String log4j2RollingFileName;

  /**
   * When false, ingestData rejects every call with an authorization error before the body is read.
   */
  @Value("${search.dm.diagnostics.ingest-data-enabled}")
  private boolean ingestDataEnabled;

  @Override
  public ResponseEntity<Resource> downloadLogs() {
    log.debug("call to DiagnosticsController - downloadLogs");
    final var filePath = Paths.get(getLogFilePathFromLog4j2());
    log.debug("Trying to retrieve log file from: {}", filePath);
    final File logFile = filePath.toFile();
    // Both checks matter: a path naming a directory exists but must not be served, and either
    // failure becomes a not-found error carrying the absolute path.
    if (logFile.exists() && logFile.isFile()) {
      final var resource = new FileSystemResource(logFile);
      return ResponseEntity.ok()
          .header(CONTENT_DISPOSITION, getContentDispositionHeaderValue(logFile.getName()))
          .contentType(MediaType.APPLICATION_OCTET_STREAM)
          .body(resource);
    } else {
      throw new WP2ResourceNotFoundException(
          "Log file not found: %s".formatted(logFile.getAbsolutePath()));
    }
  }

  @Override
  public ResponseEntity<OutputIngestDataDto> ingestData(
      final Category category, final String body) {
    if (!ingestDataEnabled) {
      throw new WP2AuthorizationException("Forbidden");
    }
    // Each anonymous TypeReference subclass keeps the generic element type at runtime, which
    // Jackson needs to build a list of the right DTO despite erasure.
    final var outputIngestData =
        switch (category) {
          case CATALOG ->
              ingestData(body, catalogService::upsertDocument, new TypeReference<List<InputCatalogDto>>() {});
          case PEOPLE ->
              ingestData(body, userProfileService::upsertDocument, new TypeReference<List<InputUserProfileDto>>() {});
          case INSTITUTIONAL_PAGE ->
              ingestData(
                  body, institutionalPageService::upsertDocument, new TypeReference<List<InputInstitutionalPageDto>>() {});
          case EVENT ->
              ingestData(body, eventService::upsertDocument, new TypeReference<List<InputEventDto>>() {});
          case NEWS ->
              ingestData(body, newsService::upsertDocument, new TypeReference<List<InputNewsDto>>() {});
          case DISCUSSION ->
              ingestData(body, discussionService::upsertDocument, new TypeReference<List<InputDiscussionDto>>() {});
        };
    return ResponseEntity.ok(outputIngestData);
  }

  /**
   * Assumes a Log4j2 core context and that the named appender is a RollingFileAppender; otherwise
   * the cast throws. An unknown name throws WP2ResourceNotFoundException.
   */
  public String getLogFilePathFromLog4j2() {
    return LogFileUtils.getLogFilePath(log4j2RollingFileName);
  }

  private static String getContentDispositionHeaderValue(final String fileName) {
    // The file name is quoted in the header, e.g. app.log yields attachment; filename="app.log".
    return "attachment; filename=\"%s\"".formatted(fileName);
  }

  /**
   * T is the DTO type and R the upsert's return value, which is ignored; the method-reference
   * arguments at the call sites fix both.
   */
  private <T, R> OutputIngestDataDto ingestData(
      @NonNull final String body,
      @NonNull final Function<T, R> upsertFunction,
      @NonNull final TypeReference<List<T>> typeReference) {
    try {
      // A malformed body fails here, before any upsert runs, so nothing is written and the error
      // is rethrown wrapped as an execution error.
      final List<T> dtoList = objectMapper.readValue(body, typeReference);
      var totalCount = 0;
      var failedCount = 0;
      final var size = dtoList.size();
      final var errors = new LinkedList<String>();
      // An index-based loop lets each error message report the position of the failing record in
      // the submitted array.
      for (int i = 0; i < size; i++) {
        // Catching per record keeps one bad item from stopping the rest; records upserted before a
        // failure stay written.
        try {
          upsertFunction.apply(dtoList.get(i));
        } catch (Exception e) {
          failedCount++;
          log.error("Failed to process record at index [{}] - {}", i, e.getMessage(), e);
          // The log keeps the full stack trace, while the returned message formats only the root
          // cause, e.g. "Failed to process record at index [2] - " followed by that exception's
          // text.
          errors.add("Failed to process record at index [%d] - %s".formatted(i, getRootCause(e)));
        }
        // Counted for failed and successful records alike, so it always ends equal to the list
        // size.
        totalCount++;
      }
      // Example: 5 records with 2 failures give totalCount 5, failedCount 2, successfulCount 3 and
      // two error strings; an empty array gives all zeros and no errors.
      return OutputIngestDataDto.builder()
          .totalCount(totalCount)
          .failedCount(failedCount)
          .successfulCount(totalCount - failedCount)
          .errors(errors)
          .build();
    } catch (JsonProcessingException e) {
      throw new WP2ExecutionException(e);
    }
  }
}
