/*
 * Declares three read-only HTTP endpoints over published institutional pages, using Spring MVC
 * mapping annotations and Swagger annotations for the generated API description. Two endpoints
 * return a Spring Data Page of output DTOs: one filters with a JSON body, and the other lists
 * without a filter. The third returns one page looked up by UUID. All three take the same
 * outputProjection and associationsToLoad parameters with the same defaults, so callers shape
 * every response in the same way.
 */
package com.brisavio.itserr.marketplace.institutionalpage.dm.api;

import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchPublishedInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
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
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * These class-level annotations apply to every operation below: each one is grouped under the
 * Publication tag. In the OpenAPI document, each is also marked as expecting the BearerAuth
 * security scheme.
 */
@Tag(name = "Publication", description = "The Publication API: it provides endpoints for retrieving and searching published InstitutionalPages.")
@SecurityRequirement(name = "BearerAuth")
public interface PublicationApi {


    @Operation(summary = "Retrieves a paginated list of all Published InstitutionalPages, matching the search criteria",
            responses = @ApiResponse(responseCode = "200", description = "OK"))
    @PostMapping(value = "/institutional-page/institutional-pages/published/search",
                consumes = MediaType.APPLICATION_JSON_VALUE,
                produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    Page<OutputInstitutionalPageDto> searchPublishedInstitutionalPages(
                                                                            @RequestParam(name ="outputProjection", required = false, defaultValue = "FULL")
                                                                            OutputProjection outputProjection,

                                                                            @Schema(allowableValues = { "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" })
                                                                            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false)
                                                                            Set<@ValidAssociationToLoad String> associationsToLoad,
                                                                    
                                                                            @RequestParam(name = "pageNumber", defaultValue = "0", required = false)
                                                                            @PositiveOrZero
                                                                            int pageNumber,

                                                                            @RequestParam(name = "pageSize", defaultValue = "10", required = false)
                                                                            @Positive
                                                                            int pageSize,
                                                                    
                                                                            @RequestParam(name = "sort", defaultValue = "name", required = false)
                                                                            String sort,

                                                                            @RequestParam(name = "direction", defaultValue = "ASC", required = false)
                                                                            Sort.Direction direction,

                                                                            @Valid @RequestBody
                                                                            InputSearchPublishedInstitutionalPageDto inputSearch
    );


    /**
     * This endpoint takes the same projection, association and paging parameters as the search,
     * with the same defaults, but it reads no request body. The result is therefore every
     * published page, sliced by pageNumber and pageSize and ordered by the sort property and
     * direction. The direction value must name a Sort.Direction constant, either ASC or DESC, or
     * binding fails.
     */
    @Operation(summary = "Retrieves a paginated list of all Published InstitutionalPages",
            responses = @ApiResponse(responseCode = "200", description = "OK"))
    @GetMapping(value = "/institutional-page/institutional-pages/published",
                produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    Page<OutputInstitutionalPageDto> findAllPublishedInstitutionalPages(
                                                                            @RequestParam(name ="outputProjection", required = false, defaultValue = "FULL")
                                                                            OutputProjection outputProjection,

                                                                            @Schema(allowableValues = { "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" })
                                                                            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false)
                                                                            Set<@ValidAssociationToLoad String> associationsToLoad,

                                                                            @RequestParam(name = "pageNumber", defaultValue = "0", required = false)
                                                                            @PositiveOrZero
                                                                            int pageNumber,

                                                                            @RequestParam(name = "pageSize", defaultValue = "10", required = false)
                                                                            @Positive
                                                                            int pageSize,

                                                                            @RequestParam(name = "sort", defaultValue = "name", required = false)
                                                                            String sort,

                                                                            @RequestParam(name = "direction", defaultValue = "ASC", required = false)
                                                                            Sort.Direction direction
            );


    /**
     * The path segment is bound to a UUID, so a value that cannot be parsed as a UUID fails
     * conversion before the method runs. A well-formed identifier with no published page behind it
     * is documented as a 404 response. No paging applies here: a single DTO is returned, shaped by
     * the same projection and association parameters as the list endpoints.
     */
    @Operation(summary = "Retrieves a specific Published InstitutionalPage by id",
            responses = { @ApiResponse(responseCode = "200", description = "OK"),
                    @ApiResponse(responseCode = "404", description = "Not Found")
                    })
    @GetMapping(value = "/institutional-page/institutional-pages/published/{institutionalPageId}",
            produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    OutputInstitutionalPageDto findPublishedInstitutionalPageById(
            @PathVariable("institutionalPageId")
            UUID institutionalPageId,

            @RequestParam(name ="outputProjection", required = false, defaultValue = "FULL")
            OutputProjection outputProjection,

            @Schema(allowableValues = { "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" })
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false)
            Set<@ValidAssociationToLoad String> associationsToLoad
    );


}
