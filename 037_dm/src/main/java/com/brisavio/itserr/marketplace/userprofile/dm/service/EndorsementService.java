/*
 * Declares adding and removing one endorser's endorsement of an expertise on a profile, each
 * addressed by endorser, profile and expertise ids.
 */
package com.brisavio.itserr.marketplace.userprofile.dm.service;

import com.brisavio.itserr.marketplace.userprofile.dm.dto.OutputEndorsementAcknowledgementDto;

import java.util.UUID;

import org.springframework.lang.NonNull;

public interface EndorsementService {
    @NonNull
    OutputEndorsementAcknowledgementDto addEndorsement(@NonNull UUID userId, @NonNull UUID profileId, @NonNull UUID expertiseId);
    @NonNull
    void removeEndorsement(@NonNull UUID userId, @NonNull UUID profileId, @NonNull UUID expertiseId);
}
