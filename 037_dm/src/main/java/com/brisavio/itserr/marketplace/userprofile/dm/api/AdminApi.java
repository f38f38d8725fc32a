/*
 * Declares the admin HTTP contract as an interface. The implementing controller inherits its
 * Spring MVC and OpenAPI annotations, so the routes live here and the controller holds only the
 * call to the service.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.api;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.InputAdminPatchUserProfileDto;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputAdminPatchUserProfileDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.validation.Valid;

import java.util.UUID;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Admin changes to any profile.
 */
@Tag(name = "Admin", description = "Admin API")
@SecurityRequirement(name = "BearerAuth")
public interface AdminApi {

    /**
     * A path id that doesn't parse as a UUID fails binding before the handler runs, and the JSON
     * body must pass bean validation.
     */
    @Operation(summary = "publish or unpublish a profile")
    @PatchMapping(value = "/admin/profile/{profileId}", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    OutputAdminPatchUserProfileDto patchUserProfile(@PathVariable("profileId") UUID profileId,
                                                    @Valid @RequestBody InputAdminPatchUserProfileDto inputDto);
}
