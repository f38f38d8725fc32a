/*
 * Declares the Spring MVC route and OpenAPI description for one admin endpoint, a bodiless POST
 * that asks for messages to be published for every institutional page; implementing controllers
 * inherit the mapping and status.
 */
package com.brisavio.itserr.marketplace.institutional_page.bs.api;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseStatus;

@Tag(name = "AdminApi", description = "API for managing institutional pages")
@SecurityRequirement(name = "BearerAuth")
public interface AdminApi {
    @Operation(
            summary = "publish resource messages for all institutional pages",
            responses = @ApiResponse(responseCode = "204", description = "No Content")
    )
    @ResponseStatus(HttpStatus.NO_CONTENT)
    @PostMapping("/admin/institutional-pages/publish")
    void publishAllInstitutionalPagesMessages();
}
