/*
 * Serves the endorsement routes by adding the caller's id from JwtTokenHolder to the two path ids
 * and passing all three to the endorsement service. The service's result, or nothing for a
 * withdrawal, is returned as is.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.controller;

import com.brisavio.itserr.marketplace.core.web.security.jwt.JwtTokenHolder;
import com.brisavio.itserr.marketplace.userprofile.dm.api.EndorsementApi;
import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputEndorsementAcknowledgementDto;
import com.brisavio.itserr.marketplace.userprofile.dm.service.EndorsementService;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;

/**
 * The endorser is the subject of the bearer token.
 */
@RestController
@RequiredArgsConstructor
public class EndorsementController implements EndorsementApi {

    private final EndorsementService endorsementService;

    @Override
    public OutputEndorsementAcknowledgementDto addEndorsement(UUID profileId, UUID expertiseId) {
        // Argument order is endorser, endorsed profile, expertise; swapping the UUIDs would still
        // compile.
        return endorsementService.addEndorsement(JwtTokenHolder.getUserIdOrThrow(), profileId, expertiseId);
    }

    @Override
    public void removeEndorsement(UUID profileId, UUID expertiseId) {
        endorsementService.removeEndorsement(JwtTokenHolder.getUserIdOrThrow(), profileId, expertiseId);
    }
}
