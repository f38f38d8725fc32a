/*
 * Defines the HTTP contract for institutional pages as a Spring MVC interface: request mappings,
 * parameter binding, validation constraints and OpenAPI documentation live here, and an
 * implementing controller supplies the behaviour. The operations cover listing, reading, creating,
 * updating and deleting pages, member searches, hierarchy and folder listings, and moderation,
 * publication and update requests. Most operations share the shaping parameters outputProjection,
 * associationsToLoad and withPublications, which select how much of each returned
 * OutputInstitutionalPageDto is filled. The three paged page listings share zero-based pageNumber,
 * pageSize, sort and direction and wrap results in OutputPageDto, while the folder listing takes
 * only pageNumber and pageSize and returns a plain list.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.api;

import com.brisavio.itserr.marketplace.core.web.dto.OutputPageDto;
import com.brisavio.itserr.marketplace.core.web.enums.SortDirection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputCreateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputSearchForMemberInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InputUpdateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.InstitutionalPageView;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputProjection;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputRequestUpdateDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.dto.OutputWorkspaceItemDto;
import com.brisavio.itserr.marketplace.institutional_page.bs.validation.ValidAssociationToLoad;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Encoding;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.parameters.RequestBody;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.Positive;
import jakarta.validation.constraints.PositiveOrZero;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.multipart.MultipartFile;

/**
 * The tag groups every operation in the generated OpenAPI document, and the security requirement
 * marks each one as expecting the BearerAuth scheme; these annotations describe the API and do not
 * enforce authentication on their own.
 */
@Tag(name = "Institutional pages", description = "Operations related to the institutional pages")
@SecurityRequirement(name = "BearerAuth")
public interface InstitutionalPageApi {

    /**
     * Lists pages with a view (default LATEST) chosen by enum name; a value matching no constant
     * fails type conversion before the implementation runs. includePublishedAndNotMember defaults
     * to false, and only this operation and the by-id read accept it. associationsToLoad binds a
     * comma-separated value into a Set, so members,paragraphs,members becomes two entries, each
     * checked by ValidAssociationToLoad. pageNumber is zero-based (default and minimum 0) and
     * pageSize must be at least 1, so pageNumber=2 with pageSize=10 names the third page; sort is
     * an unconstrained string defaulting to name.
     */
    @GetMapping(path = "/institutional-page/institutional-pages", produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(summary = "Get all institutional pages")
    @ApiResponses( {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    ResponseEntity<OutputPageDto<OutputInstitutionalPageDto>> getAllInstitutionalPages(
            @RequestParam(name = "view", required = false, defaultValue = "LATEST") InstitutionalPageView view,
            @RequestParam(name = "includePublishedAndNotMember", defaultValue = "false", required = false) boolean includePublishedAndNotMember,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) @Schema(allowableValues = {
                    "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad,
            @RequestParam(name= "withPublications", defaultValue = "true", required = false) boolean withPublications,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
            @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) SortDirection direction
    );

    /**
     * Reads one page by the UUID in the path; a malformed UUID fails conversion before the method
     * runs. It takes the same view, visibility and shaping parameters as the listing but no
     * paging, and answers with a single OutputInstitutionalPageDto rather than a page wrapper.
     */
    @GetMapping(path = "/institutional-page/institutional-pages/{institutionalPageId}", produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(summary = "Get institutional page by id, only if the user is a member")
    @ApiResponses( {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    ResponseEntity<OutputInstitutionalPageDto> getInstitutionalPageById(
            @PathVariable UUID institutionalPageId,
            @RequestParam(name = "view", required = false, defaultValue = "LATEST") InstitutionalPageView view,
            @RequestParam(name = "includePublishedAndNotMember", defaultValue = "false", required = false) boolean includePublishedAndNotMember,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) @Schema(allowableValues = {
                    "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad,
            @RequestParam(name= "withPublications", defaultValue = "true", required = false) boolean withPublications
    );


    /**
     * The encoding entries tell OpenAPI clients to send the institutionalPageDto part as JSON and
     * the imageFile part as an image; Spring reads the JSON part through its message converters,
     * so that part needs an application/json content type to bind to the DTO.
     */
    @Operation(summary = "Create an institutional page", requestBody = @RequestBody(
            required = true,
            content = @Content(mediaType = MediaType.MULTIPART_FORM_DATA_VALUE, encoding = {
                    @Encoding(name = "institutionalPageDto", contentType = MediaType.APPLICATION_JSON_VALUE),
                    @Encoding(name = "imageFile", contentType = "image/*")
            })))
    @PostMapping(value = "/institutional-page/institutional-pages", consumes = { MediaType.MULTIPART_FORM_DATA_VALUE }, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses( {
            // Only 201 is documented here; the status actually sent comes from the ResponseEntity
            // the implementation builds. The DTO part is required and validated through @Valid,
            // while imageFile may be left out, in which case the parameter arrives as null.
            @ApiResponse(responseCode = "201", description = "Created")
    })
    ResponseEntity<OutputInstitutionalPageDto> createInstitutionalPage(
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) @Schema(allowableValues = {
                    "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad,
            @RequestParam(name= "withPublications", defaultValue = "true", required = false) boolean withPublications,
            @Valid @RequestPart("institutionalPageDto") InputCreateInstitutionalPageDto institutionalPageDto,
            @RequestPart(value = "imageFile", required = false) MultipartFile imageFile
    );

    /**
     * Updates the page named in the path from an InputUpdateInstitutionalPageDto part, with the
     * same multipart layout and optional image as creation; a request without the
     * institutionalPageDto part fails binding because that part is required. The same
     * outputProjection, associationsToLoad and withPublications parameters shape the response.
     */
    @Operation(summary = "Update an institutional page by id, only if the user is a member", requestBody = @RequestBody(
            required = true,
            content = @Content(mediaType = MediaType.MULTIPART_FORM_DATA_VALUE, encoding = {
                    @Encoding(name = "institutionalPageDto", contentType = MediaType.APPLICATION_JSON_VALUE),
                    @Encoding(name = "imageFile", contentType = "image/*")
            })))
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}", consumes = { MediaType.MULTIPART_FORM_DATA_VALUE }, produces = MediaType.APPLICATION_JSON_VALUE)
    @ApiResponses( {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    ResponseEntity<OutputInstitutionalPageDto> updateInstitutionalPage(
            @PathVariable UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) @Schema(allowableValues = {
                    "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad,
            @RequestParam(name= "withPublications", defaultValue = "true", required = false) boolean withPublications,
            @Valid @RequestPart("institutionalPageDto") InputUpdateInstitutionalPageDto institutionalPageDto,
            @RequestPart(value = "imageFile", required = false) MultipartFile imageFile
    );

    /**
     * Deletion declares no produces type because the documented 204 response has no body, matching
     * the ResponseEntity<Void> return type.
     */
    @DeleteMapping(path = "/institutional-page/institutional-pages/{institutionalPageId}")
    @Operation(summary = "Delete an institutional page by id, only if the user is a member")
    @ApiResponses( {
            @ApiResponse(responseCode = "204", description = "No content")
    })
    ResponseEntity<Void> deleteInstitutionalPage(@PathVariable UUID institutionalPageId);

    /**
     * Search is a POST so its criteria can travel as a validated JSON body; the Spring RequestBody
     * is written fully qualified because the Swagger RequestBody annotation is imported under the
     * same simple name. Unlike the GET listing it has no includePublishedAndNotMember flag, but it
     * keeps the view, shaping, paging and sorting parameters with the same defaults.
     */
    @PostMapping(value = "/institutional-page/institutional-pages/search", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(summary = "Find all InstitutionalPages the user is contributing to,matching the search criteria",
            responses = { @ApiResponse(responseCode = "200", description = "OK") })
    ResponseEntity<OutputPageDto<OutputInstitutionalPageDto>> search(
            @RequestParam(name = "view", required = false, defaultValue = "LATEST") InstitutionalPageView view,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) @Schema(allowableValues = {
                    "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad,
            @RequestParam(name= "withPublications", defaultValue = "true", required = false) boolean withPublications,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
            @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) SortDirection direction,
            @Valid @org.springframework.web.bind.annotation.RequestBody InputSearchForMemberInstitutionalPageDto searchCriteria
    );


    /**
     * Lists pages of the hierarchy rooted at the page in the path, one block of results at a time
     * with the listing's paging and sort defaults; it takes no view parameter. The path variable
     * name is given explicitly, which keeps binding independent of whether compiled parameter
     * names are available.
     */
    @Operation(summary = "Retrieves a paginated list of all InstitutionalPages the user is contributing to, corresponding to the hierarchy associated to the rootInstitutionalPageId",
            responses = { @ApiResponse(responseCode = "200", description = "OK") })
    @GetMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/hierarchy", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    ResponseEntity<OutputPageDto<OutputInstitutionalPageDto>> findInstitutionalPagesHierarchyByRootId(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) @Schema(allowableValues = {
                    "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad,
            @RequestParam(name= "withPublications", defaultValue = "true", required = false) boolean withPublications,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize,
            @RequestParam(name = "sort", defaultValue = "name", required = false) String sort,
            @RequestParam(name = "direction", defaultValue = "ASC", required = false) SortDirection direction
    );


    /**
     * Returns workspace items for the page as a plain List instead of OutputPageDto, so clients
     * get no total count and page with pageNumber and pageSize alone; no sort or shaping
     * parameters apply.
     */
    @GetMapping(path = "/institutional-page/institutional-pages/{institutionalPageId}/folder-content", produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(summary = "Retrieve folder content related to institutional page")
    @ApiResponses( {
            @ApiResponse(responseCode = "200", description = "OK")
    })
    ResponseEntity<List<OutputWorkspaceItemDto>> retrieveFolderContent(
            @PathVariable UUID institutionalPageId,
            @RequestParam(name = "pageNumber", defaultValue = "0", required = false) @PositiveOrZero int pageNumber,
            @RequestParam(name = "pageSize", defaultValue = "10", required = false) @Positive int pageSize
    );


    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/request-moderation", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @Operation(summary = "Request moderation for a specific InstitutionalPage by id, only if the user is a member",
            responses = { @ApiResponse(responseCode = "200", description = "OK"),
                    @ApiResponse(responseCode = "404", description = "Not Found")})
    OutputInstitutionalPageDto requestModerationInstitutionalPage(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) @Schema(allowableValues = {
                    "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad,
            @RequestParam(name= "withPublications", defaultValue = "true", required = false) boolean withPublications
    );


    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/request-publication", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    @Operation(summary = "Request publication for a specific InstitutionalPage by id, only if the user is a member",
            responses = { @ApiResponse(responseCode = "200", description = "OK"),
                    @ApiResponse(responseCode = "404", description = "Not Found")})
    OutputInstitutionalPageDto requestPublicationInstitutionalPage(
            @PathVariable("institutionalPageId") UUID institutionalPageId,
            @RequestParam(name = "outputProjection", required = false, defaultValue = "FULL") OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad", defaultValue = "all", required = false) @Schema(allowableValues = {
                    "all", "none", "parentInstitutionalPage", "wpLeads", "members", "childInstitutionalPages", "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad,
            @RequestParam(name= "withPublications", defaultValue = "true", required = false) boolean withPublications
    );

    /**
     * Takes only the page id and answers with an OutputRequestUpdateDto instead of the page
     * itself. It pairs with cancel-update, which its summary describes as releasing the
     * lock-for-update on the same page id.
     */
    @ResponseStatus(HttpStatus.OK)
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/request-update", produces = MediaType.APPLICATION_JSON_VALUE)
    @Operation(summary = "Request update for a specific InstitutionalPage by id, only if the user is a member",
            responses = { @ApiResponse(responseCode = "200", description = "OK"),
                          @ApiResponse(responseCode = "404", description = "Not Found")})
    ResponseEntity<OutputRequestUpdateDto> requestUpdateInstitutionalPageById(
        @PathVariable("institutionalPageId") UUID institutionalPageId
    );

    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}/cancel-update")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @Operation(summary = "Release lock-for-update of a specific InstitutionalPage by id, only if the user is a member",
            responses = { @ApiResponse(responseCode = "204", description = "No Content"),
                          @ApiResponse(responseCode = "404", description = "Not Found")})
    ResponseEntity<Void> cancelUpdateInstitutionalPageById(
        @PathVariable("institutionalPageId") UUID institutionalPageId
    );
}
