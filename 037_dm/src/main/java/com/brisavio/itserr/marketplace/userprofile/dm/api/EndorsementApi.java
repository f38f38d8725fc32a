/*
 * Declares the two endorsement routes on one path, told apart by HTTP method: POST adds and DELETE
 * withdraws. Neither route takes the endorser as a parameter; the implementing controller supplies
 * it. The path therefore names only the endorsed profile and its expertise.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.api;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputEndorsementAcknowledgementDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.security.SecurityRequirement;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.UUID;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * The signed-in user endorses, or withdraws the endorsement of, an expertise of another profile.
 */
@Tag(name = "Endorsement", description = "Endorsement API")
@SecurityRequirement(name = "BearerAuth")
public interface EndorsementApi {

    /**
     * Answers 201 Created with an acknowledgement body; there is no request body, and both ids
     * come from the path.
     */
    @Operation(summary = "endorse an expertise of a profile")
    @PostMapping(value = "/profiles/{profileId}/expertise/{expertiseId}/confirm", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.CREATED)
    OutputEndorsementAcknowledgementDto addEndorsement(@PathVariable("profileId") UUID profileId,
                                                       @PathVariable("expertiseId") UUID expertiseId);

    /**
     * Answers 204 No Content and returns nothing, so callers get no acknowledgement body on
     * withdrawal.
     */
    @Operation(summary = "withdraw the endorsement of an expertise of a profile")
    @DeleteMapping(value = "/profiles/{profileId}/expertise/{expertiseId}/confirm")
    @ResponseStatus(HttpStatus.NO_CONTENT)
    void removeEndorsement(@PathVariable("profileId") UUID profileId, @PathVariable("expertiseId") UUID expertiseId);
}
