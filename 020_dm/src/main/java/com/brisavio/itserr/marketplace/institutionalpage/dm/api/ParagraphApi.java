/*
 * Declares three HTTP endpoints that add, update and remove the paragraphs of one institutional
 * page, all under /institutional-page/institutional-pages/{institutionalPageId}/paragraphs and
 * marked in OpenAPI as needing a bearer token. Each endpoint takes the page id from the path and
 * the same two query parameters, outputProjection (default FULL) and associationsToLoad (default
 * all), and passes them on with the call. Add and update read an InputParagraphDto body that
 * @Valid checks by Bean Validation. Each associationsToLoad entry is checked by
 * ValidAssociationToLoad before any implementation runs.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.api;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputParagraphDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.OutputProjection;
import com.brisavio.itserr.marketplace.institutionalpage.dm.validation.ValidAssociationToLoad;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.Set;
import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * API definition of the paragraph endpoints: each returns the page after the change.
 */
@Tag(name = "Paragraph",
     description = "The Paragraph API: it provides endpoints for adding, updating and removing paragraphs of an InstitutionalPage.")
@SecurityRequirement(name = "BearerAuth")
public interface ParagraphApi {

    @Operation(summary = "Adds a paragraph at a position (default: last) of an InstitutionalPage, only if the user is WP Leader",
               responses = @ApiResponse(responseCode = "201", description = "Created"))
    @PostMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/paragraphs",
                 consumes = APPLICATION_JSON_VALUE,
                 produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    OutputInstitutionalPageDto addParagraph(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "position", required = false) Integer position,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad,
            @Valid @RequestBody InputParagraphDto inputParagraphDto);

    /**
     * Both the page and the paragraph are named in the path, so the body carries only paragraph
     * content. The body is validated the same way as when adding, and success answers 200 instead
     * of 201.
     */
    @Operation(summary = "Updates a paragraph of an InstitutionalPage, only if the user is WP Leader",
               responses = { @ApiResponse(responseCode = "200", description = "OK"),
                             @ApiResponse(responseCode = "404", description = "Not Found") })
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/paragraphs/{paragraphId}",
                consumes = APPLICATION_JSON_VALUE,
                produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputInstitutionalPageDto updateParagraph(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @PathVariable("paragraphId") UUID paragraphId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad,
            @Valid @RequestBody InputParagraphDto inputParagraphDto);

    /**
     * Has no request body, so it declares produces but not consumes. The page and the paragraph to
     * remove are both named in the path, and outputProjection and associationsToLoad work as on
     * the other two endpoints.
     */
    @Operation(summary = "Removes a paragraph of an InstitutionalPage, only if the user is WP Leader",
               responses = { @ApiResponse(responseCode = "200", description = "OK"),
                             @ApiResponse(responseCode = "404", description = "Not Found") })
    @DeleteMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/paragraphs/{paragraphId}",
                   produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputInstitutionalPageDto removeParagraph(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @PathVariable("paragraphId") UUID paragraphId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad);
}
