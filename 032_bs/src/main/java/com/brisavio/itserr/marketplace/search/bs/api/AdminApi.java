/*
 * Declares the admin endpoints that rebuild each search index from its source service, one POST
 * per resource type under /search/admin/sync. Every endpoint answers 202 Accepted with no body and
 * takes a batchSize query parameter. That parameter is optional, defaults to 50 and is marked
 * @Positive, so a value of 0 or below would fail once method validation is active. The OpenAPI
 * description lists a bearer token as the security requirement for all of them.
 */
package com.brisavio.itserr.marketplace.search.bs.api;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.constraints.Positive;

import java.time.Instant;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Admin related APIs.
 */
@Tag(name = "AdminApi", description = "API for managing search indexes")
@SecurityRequirement(name = "BearerAuth")
public interface AdminApi {


  //~ Methods ----------------------------------------------------------------------------------------------------------



  @Operation(
    summary = "Sync user profiles from User Profile DM service with profile " + "index",
    responses = @ApiResponse(responseCode = "202", description = "Accepted")
  )
  @PostMapping(value = "/search/admin/sync/profile")
  @ResponseStatus(HttpStatus.ACCEPTED)
  void syncAllUserProfiles(
      @Parameter(description = "The batch size to use for fetching data in batches")
      @Positive
      @RequestParam(defaultValue = "50", required = false) int batchSize
  );



  /**
   * This is the catalog counterpart of the profile sync. A call without parameters, POST
   * /search/admin/sync/catalog, uses a batchSize of 50.
   */
  @Operation(
    summary = "Sync catalog items from Catalog BS service with catalog " + "index",
    responses = @ApiResponse(responseCode = "202", description = "Accepted")
  )
  @PostMapping(value = "/search/admin/sync/catalog")
  @ResponseStatus(HttpStatus.ACCEPTED)
  void syncAllCatalogItems(
      @Parameter(description = "The batch size to use for fetching data in batches")
      @Positive
      @RequestParam(defaultValue = "50", required = false)
      int batchSize
  );



  /**
   * Copies institutional pages into their index; the institutional page client shown here fetches
   * only published pages.
   */
  @Operation(
    summary = "Sync institutional pages from Institutional Page BS service with " + "institutional page index",
    responses = @ApiResponse(responseCode = "202", description = "Accepted")
  )
  @PostMapping(value = "/search/admin/sync/institutional-page")
  @ResponseStatus(HttpStatus.ACCEPTED)
  void syncAllInstitutionalPages(
      @Parameter(description = "The batch size to use for fetching data in batches")
      @Positive
      @RequestParam(defaultValue = "50", required = false)
      int batchSize
  );



  /**
   * Same contract as the other sync endpoints, here for events: the status is 202 Accepted and
   * batchSize defaults to 50.
   */
  @Operation(
    summary = "Sync events from Event BS service with event " + "index",
    responses = @ApiResponse(responseCode = "202", description = "Accepted")
  )
  @PostMapping(value = "/search/admin/sync/event")
  @ResponseStatus(HttpStatus.ACCEPTED)
  void syncAllEvents(
      @Parameter(description = "The batch size to use for fetching data in batches")
      @Positive
      @RequestParam(defaultValue = "50", required = false) int batchSize
  );



  /**
   * The news client fetches data page by page with a page size, which is where a batchSize such as
   * the default 50 can be applied.
   */
  @Operation(
    summary = "Sync news from News BS service with news " + "index",
    responses = @ApiResponse(responseCode = "202", description = "Accepted")
  )
  @PostMapping(value = "/search/admin/sync/news")
  @ResponseStatus(HttpStatus.ACCEPTED)
  void syncAllNews(
      @Parameter(description = "The batch size to use for fetching data in batches")
      @Positive
      @RequestParam(defaultValue = "50", required = false) int batchSize
  );



  /**
   * This is the only sync endpoint with filters. resourceType and createdAfter are both optional
   * and stay null when omitted. createdAfter is parsed from ISO-8601 instant text such as
   * 2025-08-25T11:22:33.123456Z, and the discussion client accepts the same Instant type.
   */
  @Operation(
    summary = "Sync discussions from Discussions BS service with "+"discussion index",
    responses = @ApiResponse(responseCode = "202", description = "Accepted")
  )
  @PostMapping(value = "/search/admin/sync/discussion")
  @ResponseStatus(HttpStatus.ACCEPTED)
  void syncAllDiscussions(
      @Parameter(description = "The batch size to use for fetching data in batches")
      @Positive
      @RequestParam(defaultValue = "50", required = false)
      int batchSize,

      @Parameter(description = "Filter by resource type (optional)", example = "item")
      @RequestParam(value = "resourceType", required = false)
      String resourceType,

      @Parameter(description = "Filter by created after (optional)", example = "2025-08-25T11:22:33.123456Z")
      @RequestParam(required = false)
      Instant createdAfter
  );

}
