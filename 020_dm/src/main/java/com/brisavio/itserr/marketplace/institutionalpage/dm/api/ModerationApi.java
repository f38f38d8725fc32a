/*
 * Declares the moderator-facing HTTP contract for institutional pages that are pending or were
 * rejected in moderation: a paged listing, a paged search driven by a JSON body, a lookup by id,
 * and an accept-or-reject decision. The two paged operations share the pageNumber, pageSize, sort
 * and direction parameters, and all four operations share outputProjection and associationsToLoad.
 * Spring MVC applies these annotations to the implementing controller, so the defaults and status
 * codes here are what clients see.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.api;

import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputPatchIPModerationRequestDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchModerationInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputModerationDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.OutputProjection;
import com.brisavio.itserr.marketplace.institutionalpage.dm.validation.ValidAssociationToLoad;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.util.Set;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Tag places these operations under Moderation in the OpenAPI document. SecurityRequirement
 * records the bearer scheme there without checking any token itself.
 */
@Tag(name = "Moderation",
     description = "The Moderation API: it provides endpoints to approve or reject and retrieve InstitutionalPages that have been sent to moderation")
@SecurityRequirement(name = "BearerAuth")
public interface ModerationApi {

    /**
     * With the defaults, the call returns the first ten institutional pages sorted by name in
     * ascending order. direction is bound to Sort.Direction, so its text must name one of that
     * enum's constants, ASC or DESC. sort is a free string, so the property name is not checked at
     * this level. With pageNumber 1 and pageSize 10, the page holds entries 10 to 19.
     */
    @Operation(summary = "Retrieves a paginated list of all InstitutionalPages under moderation (Pending or Rejected) - moderator only", responses = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @GetMapping(value = "/institutional-page/institutional-pages/moderation", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    Page<OutputInstitutionalPageDto> findAllModerationInstitutionalPages(
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
            @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction
    );

    /**
     * This takes the same paging and sorting parameters as the listing, plus a validated JSON body
     * with the search criteria. Its path ends in the fixed segment search, and because it is a
     * POST it never competes with the GET on moderation/{institutionalPageId}.
     */
    @Operation(summary = "Retrieves a paginated list of all InstitutionalPages under moderation (Pending or Rejected), matching the search criteria - moderator only", responses = {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    @PostMapping(value = "/institutional-page/institutional-pages/moderation/search", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    Page<OutputInstitutionalPageDto> searchModerationInstitutionalPages(
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
            @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) Sort.Direction direction,
            @Valid @RequestBody InputSearchModerationInstitutionalPageDto inputSearchModerationInstitutionalPageDto
    );

    /**
     * Both 200 and 404 are documented. ResponseStatus sets 200 only on a normal return, so a Not
     * Found answer must come through an exception or error-handling path instead.
     */
    @Operation(summary = "Retrieves a InstitutionalPage under moderation (Pending or Rejected) by id - moderator only", responses = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "404", description = "Not Found")
    })
    @GetMapping(value = "/institutional-page/institutional-pages/moderation/{institutionalPageId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputInstitutionalPageDto findModerationInstitutionalPageById(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad
    );

    /**
     * This returns an OutputModerationDto rather than the page DTO that the lookups return. The
     * decision comes in the validated body, and the path id selects the pending page. It shares
     * its path with findModerationInstitutionalPageById, and PATCH versus GET tells the two apart.
     */
    @Operation(summary = "Accepts/Rejects a Pending InstitutionalPage - moderator only", responses = {
            @ApiResponse(responseCode = "200", description = "OK"),
            @ApiResponse(responseCode = "404", description = "Not Found")
    })
    @PatchMapping(value = "/institutional-page/institutional-pages/moderation/{institutionalPageId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputModerationDto acceptOrRejectPendingInstitutionalPage(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @Schema(allowableValues = {"all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs"})
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) Set<@ValidAssociationToLoad String> associationsToLoad,
            @Valid @RequestBody InputPatchIPModerationRequestDto inputPatchIPModerationRequestDto
    );
}
