/*
 * Declares moderation endpoints for institutional pages: a criteria search and a plain paged list
 * of pages under moderation, a lookup of one such page, and a status change that approves or
 * rejects it. Every method returns a ResponseEntity, so the implementation sets the status code
 * sent. All take the same output-shaping parameters as the member endpoints, defaulting to FULL,
 * "all" and true. The two list endpoints also share the same paging and sorting parameters.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.api;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputModerationStatusDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSearchModerationInstitutionalPageDto;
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
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.util.Set;
import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The tag groups these endpoints under "Moderation" in the OpenAPI output, and BearerAuth records
 * the scheme there. No annotation in this interface expresses the moderator-only rule that the
 * summaries mention.
 */
@Tag(
        name = "Moderation",
        description = "The Moderation API: it provides endpoints to approve or reject and retrieve pending InstitutionalPages."
)
@SecurityRequirement(name = "BearerAuth")
public interface ModerationApi {

    @Operation(
            summary = "Retrieves a paginated list of all InstitutionalPages under moderation (Pending or Rejected), matching the search criteria - moderator only",
            responses = {
                    @ApiResponse(
                            responseCode = "200",
                            description = "OK"
                    )
            }
    )
    @PostMapping(
            value = "/institutional-page/institutional-pages/moderation/search",
            consumes = MediaType.APPLICATION_JSON_VALUE,
            produces = MediaType.APPLICATION_JSON_VALUE
    )
    @ResponseStatus(HttpStatus.OK)
    ResponseEntity<OutputPageDto<OutputInstitutionalPageDto>> searchModerationInstitutionalPages(
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection, @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad, @RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
            @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) SortDirection direction,
            @Valid @RequestBody InputSearchModerationInstitutionalPageDto inputSearchModerationInstitutionalPageDto);

    /**
     * This is the same listing without criteria, and it takes identical paging and sorting
     * parameters and defaults. It has no ResponseStatus, so only the returned ResponseEntity sets
     * the status.
     */
    @Operation(summary = "Retrieves a paginated list of all InstitutionalPages under moderation (Pending or Rejected) - moderator only")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @GetMapping(path = "/institutional-page/institutional-pages/moderation", produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseEntity<OutputPageDto<OutputInstitutionalPageDto>> getModerationInstitutionalPages(
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection, @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad, @RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
            @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) SortDirection direction);

    /**
     * The PathVariable has no explicit name, so it binds by the parameter name, which must keep
     * matching {institutionalPageId} in the path. No produces is set, so the response type is
     * negotiated. A non-UUID path value fails conversion before the method is called.
     */
    @Operation(summary = "Retrieves a InstitutionalPage under moderation (Pending or Rejected) by id - moderator only")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @GetMapping("/institutional-page/institutional-pages/moderation/{institutionalPageId}")
    ResponseEntity<OutputInstitutionalPageDto> getModerationInstitutionalPageById(
            @PathVariable UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection, @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad, @RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications
    );

    /**
     * This shares its path with the GET lookup, and PATCH selects it. The new status arrives in a
     * validated InputModerationStatusDto. The page is returned after the change inside a
     * ResponseEntity, shaped by the usual projection parameters.
     */
    @Operation(summary = "Approve or reject an institutional page")
    @ApiResponses(value = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @PatchMapping("/institutional-page/institutional-pages/moderation/{institutionalPageId}")
    ResponseEntity<OutputInstitutionalPageDto> changeInstitutionalPageModerationStatus(
            @PathVariable UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection, @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"}) @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad, @RequestParam(name = "withPublications", defaultValue = "true", required = false) boolean withPublications,

            @Valid @RequestBody InputModerationStatusDto inputModerationStatusDto);
}
