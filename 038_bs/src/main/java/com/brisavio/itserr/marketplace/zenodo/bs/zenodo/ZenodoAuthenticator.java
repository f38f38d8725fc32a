/*
 * Exchanges a Zenodo OAuth authorization code for a token using the authorization_code grant. The
 * client id and secret come from configuration, while the code and redirect URI come from the
 * caller; the URI is sent in its string form. Any exception from the client call is rewrapped, so
 * callers only ever see ZenodoAuthFailureException.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.zenodo;

import com.brisavio.itserr.marketplace.zenodo.bs.client.zenodo.ZenodoClient;
import com.brisavio.itserr.marketplace.zenodo.bs.client.zenodo.dto.InputOauthTokenRequestDto;
import com.brisavio.itserr.marketplace.zenodo.bs.client.zenodo.dto.OutputOauthTokenDto;
import com.brisavio.itserr.marketplace.zenodo.bs.config.properties.ZenodoConfigurationProperties;
import com.brisavio.itserr.marketplace.zenodo.bs.exception.ZenodoAuthFailureException;

import java.net.URI;

import lombok.AllArgsConstructor;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class ZenodoAuthenticator {

    private final ZenodoConfigurationProperties config;
    private final ZenodoClient zenodoClient;

    @NonNull
    public OutputOauthTokenDto getToken(@NonNull final String authCode, @NonNull final URI redirectUri) {
        final var oauthProperties = config.getOauth();
        try {
            return zenodoClient.getToken(
                InputOauthTokenRequestDto.builder()
                    .client_id(oauthProperties.getClientId())
                    .client_secret(oauthProperties.getClientSecret())
                    .grant_type("authorization_code")
                    .code(authCode)
                    .redirect_uri(redirectUri.toString())
                    .build()
            );
        } catch (final Exception ex) {
            // Catching Exception also turns unchecked errors from the client into this type, which
            // the exception handler answers with 422.
            throw new ZenodoAuthFailureException(ex);
        }
    }

}
