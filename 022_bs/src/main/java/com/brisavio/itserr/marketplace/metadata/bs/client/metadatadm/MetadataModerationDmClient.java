/*
 * Declares a second Feign client against the same data-management base URL, covering moderation: a
 * paged listing filtered by moderation status and search text, a single read through the
 * moderation path, and setting a moderation result. Errors pass through CoreErrorDecoder, as in
 * MetadataDmClient.
 */
package com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.InputModerationStatusDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.ModerationDmStatus;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.exception.CoreErrorDecoder;

import io.swagger.v3.oas.annotations.Parameter;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "metadata-moderation-dm", url = "${metadata.bs.metadata-dm.base-url}", configuration = CoreErrorDecoder.class)
public interface MetadataModerationDmClient {

  /**
   * The constraints state the bounds page ≥ 0 and size ≥ 1. For example, page 0 with size 10 asks
   * for the first ten entries. Null status and searchText are left out of the query.
   */
  @GetMapping(path = "/metadata/moderation", produces = APPLICATION_JSON_VALUE)
  OutputPageDto<OutputMetadataDmDto> getMetadataListForModeration(
      @RequestParam(required = false) ModerationDmStatus status,
      @RequestParam(name = "searchText", required = false) String searchText,
      @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
      @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
      @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
      @RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction);

  /**
   * This reads through the moderation endpoint, which is a different path from
   * MetadataDmClient.findById.
   */
  @GetMapping(path = "/metadata/{metadataId}/moderation", produces = APPLICATION_JSON_VALUE)
  OutputMetadataDmDto getMetadataForModeration(@PathVariable UUID metadataId);

  @PatchMapping(path = "/metadata/{metadataId}/moderation-status", produces = APPLICATION_JSON_VALUE, consumes = APPLICATION_JSON_VALUE)
  OutputMetadataDmDto setModerationStatus(
      @PathVariable UUID metadataId,
      @RequestBody @Valid @Parameter(description = "Moderation status details", required = true) InputModerationStatusDmDto request);

}
