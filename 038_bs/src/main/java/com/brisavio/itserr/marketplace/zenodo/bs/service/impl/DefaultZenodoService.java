/*
 * Implements the Zenodo service on top of configuration, the create-export validator and the
 * worker client. getConfig copies the host, OAuth client id and scopes from configuration into a
 * DTO and leaves the client secret out. createExport runs the validator first, and then hands the
 * worker client the source id and type from the request together with the access and refresh
 * tokens.
 */
package com.brisavio.itserr.marketplace.zenodo.bs.service.impl;

import com.brisavio.itserr.marketplace.zenodo.bs.client.worker.ZenodoWorkerClient;
import com.brisavio.itserr.marketplace.zenodo.bs.client.worker.dto.InputZenodoWorkerExportRequestDto;
import com.brisavio.itserr.marketplace.zenodo.bs.config.properties.ZenodoConfigurationProperties;
import com.brisavio.itserr.marketplace.zenodo.bs.dto.InputCreateZenodoExportDto;
import com.brisavio.itserr.marketplace.zenodo.bs.dto.OutputZenodoConfigDto;
import com.brisavio.itserr.marketplace.zenodo.bs.service.ZenodoService;
import com.brisavio.itserr.marketplace.zenodo.bs.validation.CreateExportRequestValidator;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.NonNull;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@AllArgsConstructor
public class DefaultZenodoService implements ZenodoService {

    private final ZenodoConfigurationProperties zenodoConfigurationProperties;
    private final CreateExportRequestValidator createExportRequestValidator;
    private final ZenodoWorkerClient zenodoWorkerClient;

    @Override
    public OutputZenodoConfigDto getConfig() {
        final var oauth = zenodoConfigurationProperties.getOauth();
        return OutputZenodoConfigDto.builder()
            .host(zenodoConfigurationProperties.getHost())
            .clientId(oauth.getClientId())
            .scopes(oauth.getScopes())
            .build();
    }

    @Override
    public void createExport(@NonNull final InputCreateZenodoExportDto inputRequest) {
        // Throws on a missing auth code, redirect URI or source id before anything is sent. The
        // catalog item is read before the code is exchanged, so no token is requested for an item
        // that fails that check.
        final var requestData = createExportRequestValidator.validate(inputRequest);
        // The source id was only checked for being non-blank, so UUID.fromString throws
        // IllegalArgumentException when it is not UUID text. Nothing is returned here, and the
        // export work itself is left to the worker.
        zenodoWorkerClient.triggerExport(
            InputZenodoWorkerExportRequestDto.builder()
                .itemId(UUID.fromString(requestData.request().getSource().getId()))
                .type(requestData.request().getSource().getType())
                .zenodoJwtToken(requestData.zenodoToken().getAccessToken())
                .zenodoJwtRefreshToken(requestData.zenodoToken().getRefreshToken())
                .build()
        );
    }

}
