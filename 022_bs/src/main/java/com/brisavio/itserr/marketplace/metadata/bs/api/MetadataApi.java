/*
 * Declares the business service's metadata schema endpoints: search and paging over metadata and
 * their fields, reading one metadata, creating, updating and deleting, asking for moderation, and
 * listing the caller's own metadata. Every list endpoint takes a zero-based pageNumber, defaulting
 * to page 0 with size 10 and one sort property, name ascending by default, and answers an
 * OutputPageDto. Bodies marked @Valid are checked before the implementation is called.
 */
package com.brisavio.itserr.marketplace.metadata.bs.api;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputCreateMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.InputUpdateMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.MetadataCategoryEnum;
import com.brisavio.itserr.marketplace.metadata.bs.dto.MetadataStatus;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataFieldDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataFieldExtDto;
import com.brisavio.itserr.marketplace.metadata.bs.dto.OutputMetadataPreviewDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.UUID;

import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Metadata schemas, at the metadata data manager's paths for the same operations.
 */
@Tag(name = "Metadata", description = "Metadata API: metadata schemas and their fields")
@SecurityRequirement(name = "BearerAuth")
public interface MetadataApi {

    /**
     * Both filters are optional; a request with only the defaults asks for page 0 of size 10
     * sorted by name ascending.
     */
    @Operation(summary = "A page of the metadata whose name contains the search text, of a category")
    @GetMapping(path = "/metadata", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPageDto<OutputMetadataPreviewDto> findAll(
            @RequestParam(required = false) String search,
            @RequestParam(required = false) MetadataCategoryEnum category,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) int pageSize,
            @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction);

    /**
     * Shares its pattern with /metadata/fields and /metadata/mine. Spring MVC prefers a literal
     * segment over a variable, so those two paths never reach this method. Any other text that is
     * not a UUID fails conversion of metadataId.
     */
    @Operation(summary = "A metadata with its fields and its creator's profile")
    @GetMapping(path = "/metadata/{metadataId}", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputMetadataDto findById(@PathVariable UUID metadataId);

    @Operation(summary = "Creates a metadata (a duplicate name answers 409)")
    @PostMapping(path = "/metadata", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    OutputMetadataDto create(@Valid @RequestBody InputCreateMetadataDto request);

    /**
     * The body is checked the same way as on create, and the metadata to change is named by the
     * path, not the body.
     */
    @Operation(summary = "Updates a metadata")
    @PutMapping(path = "/metadata/{metadataId}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    OutputMetadataDto update(@PathVariable UUID metadataId, @Valid @RequestBody InputUpdateMetadataDto request);

    /**
     * Uses {id} where the other paths use {metadataId}; the variable binds by the parameter's
     * name, so renaming only one side breaks the binding.
     */
    @Operation(summary = "Deletes a metadata and answers it")
    @DeleteMapping(path = "/metadata/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputMetadataDto delete(@PathVariable UUID id);

    /**
     * Pages the fields of the single metadata named in the path, with the same paging defaults as
     * the metadata list.
     */
    @Operation(summary = "A page of the fields of a metadata")
    @GetMapping(path = "/metadata/{metadataId}/fields", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPageDto<OutputMetadataFieldDto> findAllFieldsById(
            @PathVariable UUID metadataId,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) int pageSize,
            @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction);

    /**
     * Searches fields across all metadata and can narrow them by text and by the category of their
     * metadata; each entry is the extended field DTO rather than the plain one.
     */
    @Operation(summary = "A page of the fields of every metadata, by field name and metadata category")
    @GetMapping(path = "/metadata/fields", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPageDto<OutputMetadataFieldExtDto> findAllFields(
            @RequestParam(required = false) String search,
            @RequestParam(required = false) MetadataCategoryEnum category,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) int pageSize,
            @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction);

    /**
     * A POST with no body: the path alone names the metadata, and the answer is that metadata.
     */
    @Operation(summary = "Asks the moderators to approve a metadata")
    @PostMapping(path = "/metadata/{metadataId}/moderation-request", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputMetadataDto requestModeration(@PathVariable UUID metadataId);

    /**
     * No parameter names the creator, so the caller has to be found from the request itself;
     * status is optional.
     */
    @Operation(summary = "A page of the caller's metadata, of a status")
    @GetMapping(path = "/metadata/mine", produces = MediaType.APPLICATION_JSON_VALUE)
    OutputPageDto<OutputMetadataDto> findAllByCreatorId(
            @RequestParam(required = false) MetadataStatus status,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) int pageSize,
            @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction);
}
