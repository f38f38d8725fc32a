/*
 * Declares the read side for published institutional pages: a paged listing, a lookup by id, and a
 * paged search whose criteria travel in a JSON body. Unlike the paragraph operations, it declares
 * no BearerAuth security requirement in the OpenAPI docs. Every operation accepts the same
 * outputProjection, associationsToLoad and withPublications parameters to shape each returned
 * OutputInstitutionalPageDto. The two paged operations wrap their results in OutputPageDto.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.api;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSearchPublishedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.validation.ValidAssociationToLoad;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.util.Set;
import java.util.UUID;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The tag groups these three operations under one heading in the generated documentation.
 */
@Tag(name = "Published institutional pages", description = "Operations related to the published institutional pages")
public interface PublishedInstitutionalPageApi {

	/**
	 * Paging comes from query parameters: pageNumber defaults to 0 and must be zero or more, and
	 * pageSize defaults to 10 and must be at least 1, so pageSize=0 or pageNumber=-1 break the
	 * constraints. A bare request therefore asks for page 0 of size 10, sorted by name ascending.
	 * Sort is any string with no constraint here, while direction binds to the SortDirection enum,
	 * so a value outside that enum fails binding.
	 */
	@Operation(summary = "Get all institutional pages published")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@GetMapping(value = "/institutional-page/institutional-pages/published", produces = MediaType.APPLICATION_JSON_VALUE)
	ResponseEntity<OutputPageDto<OutputInstitutionalPageDto>> getAllPublishedInstitutionalPages(
			@RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
			@Schema(allowableValues = { "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" })
			@RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad
					String> associationsToLoad,
			@RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications,
			@RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
			@RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
			@RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
			@RequestParam(name = "direction", defaultValue = "ASC", required = false) SortDirection direction);
	
	/**
	 * Returns one published page by UUID; a path value that is not a valid UUID fails binding
	 * before the method runs.
	 */
	@Operation(summary = "Get institutional page published by id")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@GetMapping(value = "/institutional-page/institutional-pages/published/{institutionalPageId}", produces = MediaType.APPLICATION_JSON_VALUE)
	ResponseEntity<OutputInstitutionalPageDto> getPublishedInstitutionalPageById(@PathVariable UUID institutionalPageId,
			@RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
			@Schema(allowableValues = { "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" })
			@RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad
					String> associationsToLoad,
			@RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications);
	
	@PostMapping(
			value = "/institutional-page/institutional-pages/published/search",
			consumes = MediaType.APPLICATION_JSON_VALUE,
			produces = MediaType.APPLICATION_JSON_VALUE
	)
	@Operation(
			summary = "Find all InstitutionalPages published matching the search criteria",
			responses = @ApiResponse(responseCode = "200", description = "OK")
	)
	ResponseEntity<OutputPageDto<OutputInstitutionalPageDto>> search(
			@RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
			@Schema(allowableValues = { "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" })
			@RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad
					String> associationsToLoad,
			@RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications,
			@RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
			@RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
			@RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
			@RequestParam(name = "direction", defaultValue = "ASC", required = false) SortDirection direction,
			@Valid @RequestBody InputSearchPublishedInstitutionalPageDto searchCriteria
	);

}
