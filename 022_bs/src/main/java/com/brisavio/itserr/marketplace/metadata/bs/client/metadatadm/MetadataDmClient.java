/*
 * Declares a Spring Cloud OpenFeign HTTP client for the metadata data-management service, whose
 * base URL is read from the metadata.bs.metadata-dm.base-url property. Each method maps to one
 * REST call: paged searches over metadata and their fields, a single read, create, update, delete,
 * a moderation request, and a listing of the caller's own metadata. Non-2xx responses are handed
 * to CoreErrorDecoder, registered as the client configuration, and the exception it builds is
 * thrown to the caller. The list methods share one paging scheme: the int page arguments are
 * primitives, so a value is always sent, while a null sort or direction is simply left out of the
 * query.
 */
package com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.InputCreateMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.InputUpdateMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.MetadataCategoryDmEnum;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.MetadataDmStatus;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.exception.CoreErrorDecoder;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataFieldDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataFieldExtDmDto;
import com.brisavio.itserr.marketplace.metadata.bs.client.metadatadm.dto.OutputMetadataPreviewDmDto;

import jakarta.validation.Valid;

import java.util.UUID;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.lang.NonNull;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * MetadataModerationDmClient reads the same base-URL property, so both clients reach the same
 * service; the distinct names keep their Feign client contexts apart.
 */
@FeignClient(name = "metadata-dm", url = "${metadata.bs.metadata-dm.base-url}", configuration = CoreErrorDecoder.class)
public interface MetadataDmClient {

  /**
   * search and category are optional filters. When either is null, Feign omits it from the query
   * string, so the server applies no filter for it. The result is a Spring Data Page, unlike
   * findAllByCreatorId, which returns OutputPageDto.
   */
  @GetMapping(path = "/metadata", produces = APPLICATION_JSON_VALUE)
  Page<OutputMetadataPreviewDmDto> findAll(
      @RequestParam(required = false) String search,
      @RequestParam(required = false) MetadataCategoryDmEnum category,
      @RequestParam(name = "pageNumber", defaultValue = "0", required = false) int pageNumber,
      @RequestParam(name = "pageSize", defaultValue = "10", required = false) int pageSize,
      @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
      @RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction);

  /**
   * Reads one metadata by id. A missing id or any other error status raises the exception from
   * CoreErrorDecoder rather than returning null.
   */
  @GetMapping(path = "/metadata/{metadataId}", produces = APPLICATION_JSON_VALUE)
  OutputMetadataDmDto findById(@PathVariable("metadataId") UUID metadataId);

  /**
   * Sends the request as a JSON body and returns the created metadata as the service reports it,
   * including any values the service assigns.
   */
  @PostMapping(path = "/metadata", consumes = APPLICATION_JSON_VALUE, produces = APPLICATION_JSON_VALUE)
  OutputMetadataDmDto create(@Valid @RequestBody InputCreateMetadataDmDto request);

  /**
   * The metadata is chosen by the path id; the body carries the new values, and the response is
   * the updated metadata.
   */
  @PutMapping(path = "/metadata/{metadataId}", produces = APPLICATION_JSON_VALUE, consumes = APPLICATION_JSON_VALUE)
  OutputMetadataDmDto update(
      @PathVariable UUID metadataId,
      @RequestBody @Valid InputUpdateMetadataDmDto request);

  @DeleteMapping(path = "/metadata/{id}", produces = APPLICATION_JSON_VALUE)
  OutputMetadataDmDto delete(@NonNull @PathVariable(name = "id") UUID id);

  /**
   * Pages through the fields of a single metadata. It has the same sort and paging parameters as
   * findAll but no search or category filter.
   */
  @GetMapping(path = "/metadata/{metadataId}/fields", produces = APPLICATION_JSON_VALUE)
  Page<OutputMetadataFieldDmDto> findAllFieldsById(
      @PathVariable(name = "metadataId") UUID metadataId,
      @RequestParam(name = "pageNumber", defaultValue = "0", required = false) int pageNumber,
      @RequestParam(name = "pageSize", defaultValue = "10", required = false) int pageSize,
      @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
      @RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction);

  /**
   * Searches fields across all metadata. It uses the same optional search and category filters as
   * findAll and returns the extended field DTO.
   */
  @GetMapping(path = "/metadata/fields", produces = APPLICATION_JSON_VALUE)
  Page<OutputMetadataFieldExtDmDto> findAllFields(
      @RequestParam(required = false) String search,
      @RequestParam(required = false) MetadataCategoryDmEnum category,
      @RequestParam(name = "pageNumber", defaultValue = "0", required = false) int pageNumber,
      @RequestParam(name = "pageSize", defaultValue = "10", required = false) int pageSize,
      @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
      @RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction);

  /**
   * POST with no body. The service handles the moderation request for this id and returns the
   * metadata as it stands afterwards.
   */
  @PostMapping(path = "/metadata/{metadataId}/moderation-request", produces = APPLICATION_JSON_VALUE)
  OutputMetadataDmDto requestModeration(@PathVariable UUID metadataId);

  /**
   * No creator id is passed, so the service decides whose metadata these are. status is an
   * optional filter that is omitted when null.
   */
  @GetMapping(path = "/metadata/mine", produces = APPLICATION_JSON_VALUE)
  OutputPageDto<OutputMetadataDmDto> findAllByCreatorId(
      @RequestParam(required = false) MetadataDmStatus status,
      @RequestParam(name = "pageNumber", defaultValue = "0", required = false) int pageNumber,
      @RequestParam(name = "pageSize", defaultValue = "10", required = false) int pageSize,
      @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
      @RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction);
}
