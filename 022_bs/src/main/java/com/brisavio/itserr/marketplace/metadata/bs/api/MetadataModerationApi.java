/*
 * Declares the moderator-side metadata endpoints: a searchable, paged list of metadata under
 * moderation filtered by status, one such metadata by id, and the approve-or-reject decision. The
 * list uses the same paging defaults as the rest of the service: page 0, size 10, sorted by name
 * ascending.
 */
package com.brisavio.itserr.marketplace.metadata.bs.api;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputModerationStatusDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.ModerationStatus;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.UUID;

import org.springframework.data.domain.Sort;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Moderation of metadata, at the metadata data manager's paths for the same operations.
 */
@Tag(name = "Metadata moderation", description = "Metadata moderation API - moderator only")
@SecurityRequirement(name = "BearerAuth")
public interface MetadataModerationApi {

    /**
     * /metadata/moderation is a literal path, so Spring MVC routes it here and not to the GET
     * /metadata/{metadataId} of MetadataApi; status and searchText may both be left out.
     */
    @Operation(summary = "A page of the metadata under moderation, of a status, whose name contains the search text")
    @GetMapping(path = "/metadata/moderation", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPageDto<OutputMetadataDto> getMetadataListForModeration(
            @RequestParam(required = false) ModerationStatus status,
            @RequestParam(name = "searchText", required = false) String searchText,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) int pageSize,
            @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction);

    /**
     * Reads a metadata through its moderation path, separate from the plain read at
     * /metadata/{metadataId}.
     */
    @Operation(summary = "A metadata under moderation")
    @GetMapping(path = "/metadata/{metadataId}/moderation", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputMetadataDto getMetadataForModeration(@PathVariable UUID metadataId);

    /**
     * The PATCH carries only the decision body, which is checked before the implementation runs.
     */
    @Operation(summary = "Approves or rejects a metadata, with a message to its creator")
    @PatchMapping(path = "/metadata/{metadataId}/moderation-status", consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE)
    OutputMetadataDto setModerationStatus(@PathVariable UUID metadataId, @Valid @RequestBody InputModerationStatusDto request);
}
