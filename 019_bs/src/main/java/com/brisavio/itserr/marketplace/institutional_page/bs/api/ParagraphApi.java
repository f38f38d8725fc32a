/*
 * Declares the REST contract for adding, changing and removing paragraphs of one institutional
 * page, addressed by the page UUID in the path and, for update and delete, also by the paragraph
 * UUID. Every operation answers with the owning page as an OutputInstitutionalPageDto rather than
 * the paragraph alone. All three share the same shaping parameters: outputProjection,
 * associationsToLoad and withPublications. Spring applies the mapping annotations declared here to
 * the controller that implements the interface, and the OpenAPI annotations feed the generated
 * documentation.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.api;

import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputParagraphDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.validation.ValidAssociationToLoad;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.Set;
import java.util.UUID;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The BearerAuth requirement is OpenAPI metadata that marks every operation here as needing a
 * bearer token in the generated docs; the annotation by itself does not check any token.
 */
@Tag(name = "Paragraphs", description = "Operations related to the paragraphs of the institutional pages")
@SecurityRequirement(name = "BearerAuth")
public interface ParagraphApi {

	@Operation(summary = "Create a paragraph for an institutional page")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "201", description = "Created") })
	@PostMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/paragraphs")
	ResponseEntity<OutputInstitutionalPageDto> createParagraph(@PathVariable UUID institutionalPageId, 
			@RequestParam(required = false) Integer position,
			@RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
			@Schema(allowableValues = { "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" })
			@RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad
					String> associationsToLoad,
			@RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications,
			@Valid @RequestBody InputParagraphDto inputParagraphDto);
	
	@Operation(summary = "Update a paragraph of an institutional page")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/paragraphs/{paragraphId}")
	ResponseEntity<OutputInstitutionalPageDto> updateParagraph(@PathVariable UUID institutionalPageId, 
			@PathVariable UUID paragraphId,
			@RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
			@Schema(allowableValues = { "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" })
			@RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad
					String> associationsToLoad,
			@RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications,
			@Valid @RequestBody InputParagraphDto inputParagraphDto);
	
	/**
	 * Has no request body, yet the shaping parameters still apply because the response is the page
	 * as it stands after the removal.
	 */
	@Operation(summary = "Delete a paragraph of an institutional page")
	@ApiResponses(value = {
			@ApiResponse(responseCode = "200", description = "OK") })
	@DeleteMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/paragraphs/{paragraphId}")
	ResponseEntity<OutputInstitutionalPageDto> deleteParagraph(@PathVariable UUID institutionalPageId, 
			@PathVariable UUID paragraphId,
			@RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
			@Schema(allowableValues = { "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" })
			@RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad
					String> associationsToLoad,
			@RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications);

}
