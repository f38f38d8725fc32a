package com.brisavio.itserr.marketplace.zenodo.bs.validation;

import com.brisavio.itserr.marketplace.zenodo.bs.client.catalog.dto.OutputCatalogItemDto;
import com.brisavio.itserr.marketplace.zenodo.bs.client.zenodo.dto.OutputOauthTokenDto;
import com.brisavio.itserr.marketplace.zenodo.bs.dto.InputCreateZenodoExportDto;
import com.brisavio.itserr.marketplace.zenodo.bs.exception.NoSourceItemIdException;
import com.brisavio.itserr.marketplace.zenodo.bs.exception.NoZenodoAuthCodeException;
import com.brisavio.itserr.marketplace.zenodo.bs.exception.NoZenodoRedirectUriException;
import com.brisavio.itserr.marketplace.zenodo.bs.zenodo.ZenodoAuthenticator;

import java.util.Optional;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Checks the Zenodo part of a create-export request, reads the catalog item it exports and trades
 * its auth code for an OAuth token.
 */
@Component
@AllArgsConstructor
public class CreateExportRequestValidator {

    private final ZenodoAuthenticator zenodoAuthenticator;
    private final CatalogItemValidator catalogItemValidator;

    /**
     * A null request and a missing Zenodo section both raise NoZenodoAuthCodeException.
     */
    public ValidatedRequest validate(final InputCreateZenodoExportDto inputRequest) {
        // Validate Zenodo auth code and redirect URI
        final var zenodo = Optional.ofNullable(inputRequest)
            .map(InputCreateZenodoExportDto::getZenodo)
            .orElseThrow(NoZenodoAuthCodeException::new);
        // A blank code such as "  " is rejected here, before any remote call.
        final var authCode = Optional.of(zenodo)
            .map(InputCreateZenodoExportDto.ZenodoDto::getAuthCode)
            .filter(StringUtils::isNotBlank)
            .orElseThrow(NoZenodoAuthCodeException::new);
        // Only the presence of the redirect URI is checked here, not its value.
        final var redirectUri = Optional.of(zenodo)
            .map(InputCreateZenodoExportDto.ZenodoDto::getRedirectUri)
            .orElseThrow(NoZenodoRedirectUriException::new);
        // The item is read before the code is traded, so an unknown item does not use the code up.
        final var sourceItemId = Optional.ofNullable(inputRequest.getSource())
            .map(InputCreateZenodoExportDto.SourceDto::getId)
            .filter(StringUtils::isNotBlank)
            .orElseThrow(NoSourceItemIdException::new);
        final var catalogItem = catalogItemValidator.validate(sourceItemId);
        // If the exchange fails, this surfaces as ZenodoAuthFailureException.
        final var zenodoToken = zenodoAuthenticator.getToken(authCode, redirectUri);
        return new ValidatedRequest(inputRequest, zenodoToken, catalogItem);
    }

    /**
     * Carries the original request together with the token obtained for it and the catalog item
     * it exports.
     */
    public record ValidatedRequest(InputCreateZenodoExportDto request, OutputOauthTokenDto zenodoToken,
                                   OutputCatalogItemDto catalogItem) {}

}
