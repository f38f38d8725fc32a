/*
 * Defines the two bearer-protected HTTP operations of the Zenodo integration: reading the
 * integration settings and submitting an export request. Spring MVC maps these annotations onto
 * the implementing controller, and the OpenAPI tooling reads the same annotations to produce the
 * published documentation. The export call returns no body. When it completes normally it answers
 * 202; the documented failures are 403, 404 and 422.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.api;

import com.brisavio.itserr.marketplace.zenodo.bs.dto.InputCreateZenodoExportDto;
import com.brisavio.itserr.marketplace.zenodo.bs.dto.OutputZenodoConfigDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Tag(name = "Zenodo", description = "The Zenodo API")
@SecurityRequirement(name = "BearerAuth")
public interface ZenodoApi {

  /**
   * Takes no input and returns JSON. Going by its description, it holds the API host, the OAuth
   * client identifier and the scopes a client needs before it starts the Zenodo OAuth flow.
   */
  @Operation(summary = "Get Zenodo configuration",
             description = "Retrieves the configuration details for the Zenodo integration " +
                           "including API host, OAuth client identifier, and required OAuth scopes")
  @ApiResponse(description = "Successfully retrieved configuration")
  @GetMapping(path = "/zenodo/config", produces = MediaType.APPLICATION_JSON_VALUE)
  OutputZenodoConfigDto getZenodoConfig();

  @Operation(summary = "Create new Zenodo export",
             description = "Creates a new asynchronous export request to Zenodo with provided source and authentication details")
  @ApiResponses(value = {
          @ApiResponse(responseCode = "202", description = "Export request accepted"),
          @ApiResponse(responseCode = "403", description = "The source item is visible to the user, but he has not enough permissions" +
                  " to export it to Zenodo"),
          @ApiResponse(responseCode = "404", description = "Source item not found or access is not authorized"),
          @ApiResponse(responseCode = "422", description = "User is not authenticated or the provided Zenodo auth code is invalid")
  })
  @PostMapping(path = "/zenodo/exports", consumes = MediaType.APPLICATION_JSON_VALUE,
          produces = MediaType.APPLICATION_JSON_VALUE)
  @ResponseStatus(HttpStatus.ACCEPTED)
  void createExport(@Parameter(description = "Export request details", required = true)
                    @Valid @NotNull
                    @RequestBody InputCreateZenodoExportDto exportRequest);

}
