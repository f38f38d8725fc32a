package com.brisavio.itserr.marketplace.institutionalpage.dm.api;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputCreateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputSearchForMemberInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.InputUpdateInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputInstitutionalPageDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.dto.OutputRequestUpdateDto;
import com.brisavio.itserr.marketplace.institutionalpage.dm.enums.InstitutionalPageView;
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
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * API definition of the InstitutionalPage endpoints.
 */
@Tag(name = "InstitutionalPage",
     description = "The InstitutionalPage API: it provides endpoints for creating, retrieving, searching, updating and deleting InstitutionalPages.")
@SecurityRequirement(name = "BearerAuth")
public interface InstitutionalPageApi {

    /**
     * Creates a new InstitutionalPage.
     *
     * @param outputProjection is the projection of the OutputDto
     * @param associationsToLoad is the set of associations to be loaded
     * @param inputDto is the {@link InputCreateInstitutionalPageDto} to be persisted
     * @return the {@link OutputInstitutionalPageDto} of the newly created InstitutionalPage
     */
    @Operation(summary = "Creates a new InstitutionalPage",
               responses = @ApiResponse(responseCode = "201",
                                        description = "Created"))
    @PostMapping(value = "/institutional-page/institutional-pages",
                 consumes = APPLICATION_JSON_VALUE,
                 produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    public OutputInstitutionalPageDto createInstitutionalPage(
            @RequestParam(name = "outputProjection",
                          required = false,
                          defaultValue = "FULL") final OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad",
                          defaultValue = "all",
                          required = false) @Schema(allowableValues = { "all",
                                                                        "none",
                                                                        "parentInstitutionalPage",
                                                                        "wpLeads",
                                                                        "members",
                                                                        "childInstitutionalPages",
                                                                        "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad,
            @Valid @RequestBody final InputCreateInstitutionalPageDto inputDto);

    /**
     * Retrieves a paginated list of all InstitutionalPages the user is contributing to.
     *
     * @param view defines the InstitutionalPageView to be applied
     * @param includePublishedAndNotMember determines whether to include or not also the InstitutionalPages that are
     *                                     published and the user is not member
     * @param outputProjection is the projection of the OutputDto
     * @param associationsToLoad is the set of associations to be loaded
     * @param pageNumber is the page number (the first page is 0)
     * @param pageSize is the page size
     * @param sort is the field name to order the results
     * @param direction is the sort direction (default ASC)
     * @return a page of {@link OutputInstitutionalPageDto}
     */
    @Operation(summary = "Retrieves a paginated list of all InstitutionalPages the user is "
                         + "contributing to",
               responses = @ApiResponse(responseCode = "200",
                                        description = "OK"))
    @GetMapping(value = "/institutional-page/institutional-pages",
                produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public Page<OutputInstitutionalPageDto> findAllInstitutionalPages(
            @RequestParam(name = "view",
                          required = false,
                          defaultValue = "LATEST") final InstitutionalPageView view,
            @RequestParam(name = "includePublishedAndNotMember",
                          defaultValue = "false",
                          required = false) final boolean includePublishedAndNotMember,
            @RequestParam(name = "outputProjection",
                          required = false,
                          defaultValue = "FULL") final OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad",
                          defaultValue = "all",
                          required = false) @Schema(allowableValues = { "all",
                                                                        "none",
                                                                        "parentInstitutionalPage",
                                                                        "wpLeads",
                                                                        "members",
                                                                        "childInstitutionalPages",
                                                                        "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad,
            @RequestParam(name = "pageNumber",
                          defaultValue = "0",
                          required = false) @PositiveOrZero final int pageNumber,
            @RequestParam(name = "pageSize",
                          defaultValue = "10",
                          required = false) @Positive final int pageSize,
            @RequestParam(name = "sort",
                          defaultValue = "name",
                          required = false) final String sort,
            @RequestParam(name = "direction",
                          defaultValue = "ASC",
                          required = false) final Sort.Direction direction);

    /**
     * Retrieves a paginated list of all InstitutionalPages the user is contributing to, matching the search criteria.
     *
     * @param view defines the InstitutionalPageView to be applied
     * @param outputProjection is the projection of the OutputDto
     * @param associationsToLoad is the set of associations to be loaded
     * @param pageNumber is the page number (the first page is 0)
     * @param pageSize is the page size
     * @param sort is the field name to order the results
     * @param direction is the sort direction (default ASC)
     * @param inputDto is the {@link InputSearchForMemberInstitutionalPageDto} for searching in participated InstitutionalPages
     * @return a page of {@link OutputInstitutionalPageDto}
     */
    @Operation(summary = "Retrieves a paginated list of all InstitutionalPages the user is "
                         + "contributing to, matching the search criteria",
               responses = @ApiResponse(responseCode = "200",
                                        description = "OK"))
    @PostMapping(value = "/institutional-page/institutional-pages/search",
                 consumes = APPLICATION_JSON_VALUE,
                 produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public Page<OutputInstitutionalPageDto> search(
            @RequestParam(name = "view",
                          required = false,
                          defaultValue = "LATEST") final InstitutionalPageView view,
            @RequestParam(name = "outputProjection",
                          required = false,
                          defaultValue = "FULL") final OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad",
                          defaultValue = "all",
                          required = false) @Schema(allowableValues = { "all",
                                                                        "none",
                                                                        "parentInstitutionalPage",
                                                                        "wpLeads",
                                                                        "members",
                                                                        "childInstitutionalPages",
                                                                        "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad,
            @RequestParam(name = "pageNumber",
                          defaultValue = "0",
                          required = false) @PositiveOrZero final int pageNumber,
            @RequestParam(name = "pageSize",
                          defaultValue = "10",
                          required = false) @Positive final int pageSize,
            @RequestParam(name = "sort",
                          defaultValue = "name",
                          required = false) final String sort,
            @RequestParam(name = "direction",
                          defaultValue = "ASC",
                          required = false) final Sort.Direction direction,
            @Valid @RequestBody final InputSearchForMemberInstitutionalPageDto inputDto);

    /**
     * Retrieves a specific InstitutionalPage by id, only if the user is a member.
     *
     * @param institutionalPageId is the id of the InstitutionalPage to be retrieved
     * @param view defines the InstitutionalPageView to be applied
     * @param includePublishedAndNotMember determines whether to include or not also the InstitutionalPages that are
     *                                     published and the user is not member
     * @param outputProjection is the projection of the OutputDto
     * @param associationsToLoad is the set of associations to be loaded
     * @return the {@link OutputInstitutionalPageDto} of the retrieved InstitutionalPage
     */
    @Operation(summary = "Retrieves a specific InstitutionalPage by id, only if the user is a member",
               responses = { @ApiResponse(responseCode = "200",
                                          description = "OK"),
                             @ApiResponse(responseCode = "404",
                                          description = "Not Found") })
    @GetMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}",
                produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public OutputInstitutionalPageDto findInstitutionalPageById(
            @PathVariable("institutionalPageId") final UUID institutionalPageId,
            @RequestParam(name = "view",
                          required = false,
                          defaultValue = "LATEST") final InstitutionalPageView view,
            @RequestParam(name = "includePublishedAndNotMember",
                          defaultValue = "false",
                          required = false) final boolean includePublishedAndNotMember,
            @RequestParam(name = "outputProjection",
                          required = false,
                          defaultValue = "FULL") final OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad",
                          defaultValue = "all",
                          required = false) @Schema(allowableValues = { "all",
                                                                        "none",
                                                                        "parentInstitutionalPage",
                                                                        "wpLeads",
                                                                        "members",
                                                                        "childInstitutionalPages",
                                                                        "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad);

    /**
     * Updates a specific InstitutionalPage by id, only if the user is a member.
     *
     * @param institutionalPageId is the id of the InstitutionalPage to be updated
     * @param outputProjection is the projection of the OutputDto
     * @param associationsToLoad is the set of associations to be loaded
     * @param inputDto is the {@link InputUpdateInstitutionalPageDto} of changes to be applied
     * @return the {@link OutputInstitutionalPageDto} of the updated InstitutionalPage
     */
    @Operation(summary = "Updates a specific InstitutionalPage by id, only if the user is a member",
               responses = { @ApiResponse(responseCode = "200",
                                          description = "OK"),
                             @ApiResponse(responseCode = "404",
                                          description = "Not Found") })
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}",
                consumes = APPLICATION_JSON_VALUE,
                produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public OutputInstitutionalPageDto updateInstitutionalPageById(
            @PathVariable("institutionalPageId") final UUID institutionalPageId,
            @RequestParam(name = "outputProjection",
                          required = false,
                          defaultValue = "FULL") final OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad",
                          defaultValue = "all",
                          required = false) @Schema(allowableValues = { "all",
                                                                        "none",
                                                                        "parentInstitutionalPage",
                                                                        "wpLeads",
                                                                        "members",
                                                                        "childInstitutionalPages",
                                                                        "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad,
            @Valid @RequestBody final InputUpdateInstitutionalPageDto inputDto);

    /**
     * Deletes a specific InstitutionalPage by id, only if the user is a member.
     *
     * @param institutionalPageId is the id of the InstitutionalPage to be deleted
     * @param outputProjection is the projection of the OutputDto
     * @param associationsToLoad is the set of associations to be loaded
     * @return the {@link OutputInstitutionalPageDto} of the deleted InstitutionalPage
     */
    @Operation(summary = "Deletes a specific InstitutionalPage by id, only if the user is a member",
               responses = { @ApiResponse(responseCode = "200",
                                          description = "OK"),
                             @ApiResponse(responseCode = "404",
                                          description = "Not Found") })
    @DeleteMapping("/institutional-page/institutional-pages/{institutionalPageId}")
    @ResponseStatus(HttpStatus.OK)
    public OutputInstitutionalPageDto deleteInstitutionalPageById(
            @PathVariable("institutionalPageId") final UUID institutionalPageId,
            @RequestParam(name = "outputProjection",
                          required = false,
                          defaultValue = "FULL") final OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad",
                          defaultValue = "all",
                          required = false) @Schema(allowableValues = { "all",
                                                                        "none",
                                                                        "parentInstitutionalPage",
                                                                        "wpLeads",
                                                                        "members",
                                                                        "childInstitutionalPages",
                                                                        "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad);

    /**
     * Retrieves a paginated list of all InstitutionalPages the user is contributing to,
     * corresponding to the hierarchy associated to the rootInstitutionalPageId.
     *
     * @param rootInstitutionalPageId the unique identifier of the root InstitutionalPage forming the hierarchy
     * @param outputProjection is the projection of the OutputDto
     * @param associationsToLoad is the set of associations to be loaded
     * @param pageNumber is the page number (the first page is 0)
     * @param pageSize is the page size (the default page size is 10)
     * @param sort is the field name to order the results (default sort is by name)
     * @param direction is the sort direction (default sort direction is ASC)
     * @return a page of sorted {@link OutputInstitutionalPageDto} extracted from the specific InstitutionalPage hierarchy
     */
    @Operation(summary = "Retrieves a paginated list of all InstitutionalPages the user is "
                         + "contributing to, corresponding to the hierarchy associated to the rootInstitutionalPageId",
               responses = @ApiResponse(responseCode = "200",
                                        description = "OK"))
    @GetMapping(value = "/institutional-page/institutional-pages/{rootInstitutionalPageId}"
                        + "/hierarchy",
                produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public Page<OutputInstitutionalPageDto> findInstitutionalPagesHierarchyByRootId(
            @PathVariable("rootInstitutionalPageId") final UUID rootInstitutionalPageId,
            @RequestParam(name = "outputProjection",
                          required = false,
                          defaultValue = "FULL") final OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad",
                          defaultValue = "all",
                          required = false) @Schema(allowableValues = { "all",
                                                                        "none",
                                                                        "parentInstitutionalPage",
                                                                        "wpLeads",
                                                                        "members",
                                                                        "childInstitutionalPages",
                                                                        "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad,
            @RequestParam(name = "pageNumber",
                          defaultValue = "0",
                          required = false) @PositiveOrZero final int pageNumber,
            @RequestParam(name = "pageSize",
                          defaultValue = "10",
                          required = false) @Positive final int pageSize,
            @RequestParam(name = "sort",
                          defaultValue = "name",
                          required = false) final String sort,
            @RequestParam(name = "direction",
                          defaultValue = "ASC",
                          required = false) final Sort.Direction direction);

    /**
     * Updates the folder ID associated with an institutional page, only if the user is a member.
     *
     * @param institutionalPageId the unique identifier of the institutional page to be updated
     * @param newFolderId the new folder ID to set for the institutional page
     * @param outputProjection is the projection of the OutputDto
     * @param associationsToLoad is the set of associations to be loaded
     * @return the {@link OutputInstitutionalPageDto} of the updated InstitutionalPage, containing the modified folder ID
     */
    @Operation(summary = "Updates the folder ID associated with an institutional page, only if the user is a member",
               responses = { @ApiResponse(responseCode = "200",
                                          description = "OK"),
                             @ApiResponse(responseCode = "404",
                                          description = "Not Found") })
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}"
                        + "/folders/{newFolderId}",
                produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public OutputInstitutionalPageDto updateFolderId(
            @PathVariable("institutionalPageId") final UUID institutionalPageId,
            @PathVariable("newFolderId") final UUID newFolderId,
            @RequestParam(name = "outputProjection",
                          required = false,
                          defaultValue = "FULL") final OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad",
                          defaultValue = "all",
                          required = false) @Schema(allowableValues = { "all",
                                                                        "none",
                                                                        "parentInstitutionalPage",
                                                                        "wpLeads",
                                                                        "members",
                                                                        "childInstitutionalPages",
                                                                        "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad);

    /**
     * Request moderation for a specific InstitutionalPage by id, only if the user is a member.
     *
     * @param institutionalPageId is the id of the InstitutionalPage to be updated
     * @param outputProjection is the projection of the OutputDto
     * @param associationsToLoad is the set of associations to be loaded
     * @return the {@link OutputInstitutionalPageDto} of the updated InstitutionalPage
     */
    @Operation(summary = "Request moderation for a specific InstitutionalPage by id, only if the user is a member",
               responses = { @ApiResponse(responseCode = "200",
                                          description = "OK"),
                             @ApiResponse(responseCode = "404",
                                          description = "Not Found") })
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}"
                        + "/request-moderation",
                produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public OutputInstitutionalPageDto requestModerationInstitutionalPageById(
            @PathVariable("institutionalPageId") final UUID institutionalPageId,
            @RequestParam(name = "outputProjection",
                          required = false,
                          defaultValue = "FULL") final OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad",
                          defaultValue = "all",
                          required = false) @Schema(allowableValues = { "all",
                                                                        "none",
                                                                        "parentInstitutionalPage",
                                                                        "wpLeads",
                                                                        "members",
                                                                        "childInstitutionalPages",
                                                                        "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad);

    /**
     * Request publication for a specific InstitutionalPage by id, only if the user is a member.
     *
     * @param institutionalPageId is the id of the InstitutionalPage to be updated
     * @param outputProjection is the projection of the OutputDto
     * @param associationsToLoad is the set of associations to be loaded
     * @return the {@link OutputInstitutionalPageDto} of the updated InstitutionalPage
     */
    @Operation(summary = "Request publication for a specific InstitutionalPage by id, only if the user is a member",
               responses = { @ApiResponse(responseCode = "200",
                                          description = "OK"),
                             @ApiResponse(responseCode = "404",
                                          description = "Not Found") })
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}"
                        + "/request-publication",
                produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public OutputInstitutionalPageDto requestPublicationInstitutionalPageById(
            @PathVariable("institutionalPageId") final UUID institutionalPageId,
            @RequestParam(name = "outputProjection",
                          required = false,
                          defaultValue = "FULL") final OutputProjection outputProjection,
            @RequestParam(name = "associationsToLoad",
                          defaultValue = "all",
                          required = false) @Schema(allowableValues = { "all",
                                                                        "none",
                                                                        "parentInstitutionalPage",
                                                                        "wpLeads",
                                                                        "members",
                                                                        "childInstitutionalPages",
                                                                        "paragraphs" }) Set<@ValidAssociationToLoad String> associationsToLoad);

    /**
     * Request update for a specific InstitutionalPage by ID, only if the user is a member.
     *
     * @param institutionalPageId the ID of the InstitutionalPage to be updated
     * @return the {@link OutputRequestUpdateDto} containing the result of the update request
     */
    @Operation(summary = "Request update for a specific InstitutionalPage by id, only if the user is a member",
               responses = { @ApiResponse(responseCode = "200",
                                          description = "OK"),
                             @ApiResponse(responseCode = "404",
                                          description = "Not Found") })
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}"
                        + "/request-update",
                produces = APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public OutputRequestUpdateDto requestUpdateInstitutionalPageById(
            @PathVariable("institutionalPageId") final UUID institutionalPageId);

    /**
     * Release lock-for-update for a specific InstitutionalPage by ID, only if the user is a member.
     *
     * @param institutionalPageId the ID of the InstitutionalPage whose lock is released
     */
    @Operation(summary = "Release lock-for-update of a specific InstitutionalPage by id, only if the user is a member",
               responses = { @ApiResponse(responseCode = "204",
                                          description = "No Content"),
                             @ApiResponse(responseCode = "404",
                                          description = "Not Found") })
    @PutMapping(value = "/institutional-page/institutional-pages/{institutionalPageId}"
                        + "/cancel-update")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public void cancelUpdateInstitutionalPageById(
            @PathVariable("institutionalPageId") final UUID institutionalPageId);

}
